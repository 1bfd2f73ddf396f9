package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT (Tencent ads) SplashAD: a start-screen ad fetched as it is made. The ad
 * service can't be had: the container stays empty and the listener is told onNoAD (posted to
 * the main thread), so the app goes on without an ad.
 */
public class SplashAD {
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        // onNoAD is posted at once, and fetchDelay, GDT's time limit for fetching the ad, is
        // ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }
}
