/*
 * Every constructor calls init, which creates a GestureDetector; touches pass through it and a
 * double tap calls the listener. The detector's onDown result lets the view claim a touch the
 * image would not otherwise take, so double taps are tracked only while a listener is set.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双击的图片（标题栏图片双击回到顶部）。
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {
    private OnDoubleClickListener onDoubleClickListener;
    private GestureDetector gestureDetector;

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public DoubleTapSimpleDraweeView(Context context) {
        super(context);
        init(context);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event only when a listener exists keeps later events flowing
                // to the detector; with no listener, touches are handled as the plain image would
                // handle them.
                return onDoubleClickListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first and the superclass always runs after it; if either one
        // handles the event, the gesture stays on this view.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
