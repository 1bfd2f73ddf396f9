package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT (Tencent ads) AbstractInterstitialADListener: what an interstitial ad tells
 * the app. The stand-in only ever calls onNoAD.
 */
public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);

    public void onADOpened() {
    }

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
    }
}
