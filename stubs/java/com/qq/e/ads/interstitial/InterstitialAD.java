package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT (Tencent ads) InterstitialAD. The ad service can't be had: loading tells the
 * listener onNoAD (posted to the main thread), and there is never an ad to show.
 */
public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    /**
     * The activity and both IDs are ignored here, while GDT uses the app and position IDs to ask
     * for that ad.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }

    /** No ad was received, so there is nothing to show. */
    public void show() {
    }
}
