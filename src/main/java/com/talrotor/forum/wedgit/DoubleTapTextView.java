/*
 * Routes touches through a GestureDetector as the other double-tap views do, but with two
 * independent listener slots. A double tap calls every listener that is set, the click listener
 * first.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 可双击的文字（标题双击回到顶部）。
 */
public class DoubleTapTextView extends AppCompatTextView {
    private OnDoubleClickListener onDoubleClickListener;
    private OnDoubleTapListener onDoubleTapListener;
    private GestureDetector gestureDetector;

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public DoubleTapTextView(Context context) {
        this(context, null);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The view claims the down event when either listener is set, so a double tap is
                // detected even on text that is not clickable.
                return onDoubleClickListener != null || onDoubleTapListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Both listeners may run for one double tap; the result is true if at least one of
                // them ran.
                boolean handled = false;
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick();
                    handled = true;
                }
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is the left operand and always runs, so the text view's own touch
        // handling continues alongside the detector.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
