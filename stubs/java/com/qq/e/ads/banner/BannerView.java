package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT (Tencent ads) BannerView. The ad service can't be had: the view stays empty
 * and loading tells the listener onNoAD (posted to the main thread, as the SDK answers later).
 */
public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /**
     * Ignored: no ad is ever shown to refresh.
     */
    public void setRefresh(int seconds) {
    }

    /**
     * Ignored, as there is no ad to close.
     */
    public void setShowClose(boolean showClose) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
