/*
 * setViews replaces the children and starts flipping through them with upward slide animations.
 * The listener is told of the current view both right after setViews and on every showNext, which
 * the flipper's own timer calls.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动轮播的几行内容（公告、送礼记录），每隔 3 秒换下一条，换到时回调 OnViewChangedListener。
 */
public class AutoTextView extends ViewFlipper {
    private OnViewChangedListener onViewChangedListener;

    public interface OnViewChangedListener {
        void onViewChanged(View now);
    }

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming view starts one full height below and slides up into place over 400 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        // The outgoing view moves up by its own height, so the pair reads as one upward scroll.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setViews(List<View> views) {
        // Stopped first so the timer does not flip while the children are being replaced.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // A single view is never flipped; an empty list leaves no current view, so no callback
        // follows.
        if (views.size() > 1) {
            startFlipping();
        }
        if (onViewChangedListener != null && getCurrentView() != null) {
            onViewChangedListener.onViewChanged(getCurrentView());
        }
    }

    @Override
    public void showNext() {
        // Notifies after the switch, so the listener receives the view that is now shown.
        super.showNext();
        if (onViewChangedListener != null) {
            onViewChangedListener.onViewChanged(getCurrentView());
        }
    }

    public void setOnViewChangedListener(OnViewChangedListener listener) {
        onViewChangedListener = listener;
    }
}
