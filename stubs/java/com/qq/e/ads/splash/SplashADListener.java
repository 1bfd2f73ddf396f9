package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT (Tencent ads) SplashADListener: what a start-screen ad tells the app. The
 * stand-in only ever calls onNoAD.
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
