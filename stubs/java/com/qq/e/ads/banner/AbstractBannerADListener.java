package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT (Tencent ads) AbstractBannerADListener: what a banner tells the app. The
 * stand-in only ever calls onNoAD.
 */
public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClosed() {
    }

    public void onADClicked() {
    }
}
