/*
 * Web view whose height is measured against an AT_MOST bound of Integer.MAX_VALUE >> 2, the
 * largest size that fits beside the mode bits, so it takes its full content height.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SquareWebView extends WebView {

    public SquareWebView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
