/*
 * On every scroll change, reports whether the viewport reaches the end of the first child, through
 * the listener set with setOnScrollToBottomLintener.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时回调是否已滚到底部（用于加载下一页）。
 */
public class CustomScrollView extends ScrollView {
    private OnScrollToBottomListener onScrollToBottomListener;

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            // It counts as the bottom when the scroll offset plus the view height covers the child
            // plus vertical padding; e.g. with a 2000px child, no padding and an 800px height,
            // that holds from t = 1200. This is reported on every change, so false also arrives
            // while scrolling away.
            boolean bottom = t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            onScrollToBottomListener.onScrollToBottom(bottom);
        }
    }
}
