package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for GDT (Tencent ads) NativeExpressADView: the view of one native template ad. The
 * stand-in never loads an ad, so none is handed out; render and destroy do nothing.
 */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
