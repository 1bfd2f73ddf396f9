package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Stand-in for GDT (Tencent ads) NativeExpressAD. The ad service can't be had: loading tells the
 * listener onNoAD (posted to the main thread), so the app's no-ad path runs.
 */
public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * The count is ignored and onADLoaded never fires here, while GDT asks for up to count ads and
     * hands them to onADLoaded.
     */
    public void loadAD(int count) {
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
