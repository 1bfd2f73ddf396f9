/*
 * dispatchTouchEvent feeds every touch to a GestureDetector before the children see it, and
 * detected double taps go to the listener. onTouchEvent claims the gesture while a listener is
 * set, so the detector keeps receiving the rest of the sequence even over areas with no clickable
 * child.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可双击的 RelativeLayout（如标题栏双击回到顶部），子 View 的点击不受影响。
 */
public class DoubleTapRelativeLayout extends RelativeLayout {
    private OnViewDoubleClickListener onDoubleClickListener;
    private GestureDetector gestureDetector;

    public interface OnViewDoubleClickListener {
        void onDoubleClick(View view);
    }

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(DoubleTapRelativeLayout.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnDoubleClickListener(OnViewDoubleClickListener listener) {
        onDoubleClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before dispatching to children and ignores the result, so children still get the
        // event and handle their own clicks.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The superclass result is discarded; returning true while a listener is set keeps the
        // following move and up events coming to this layout.
        return onDoubleClickListener != null || isClickable();
    }
}
