/*
 * An overlay that closes at the first touch. It takes every touch from its children, and on the
 * first down it hides itself, detaches from its parent and calls the listener once.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势引导浮层：手指触到任意位置就把自己从父布局移除，并回调 OnDismissListener。
 */
public class HintGestureDetectLayout extends FrameLayout {
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public HintGestureDetectLayout(Context context) {
        super(context);
    }

    public HintGestureDetectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hidden first, so it disappears even when the parent is not a ViewGroup.
            setVisibility(View.GONE);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
        // Consuming every event keeps the rest of the gesture from reaching the views below.
        return true;
    }
}
