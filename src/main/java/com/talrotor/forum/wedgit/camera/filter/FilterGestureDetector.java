/*
 * Wraps a platform GestureDetector and turns a mostly horizontal fling into a filter step: +1 for
 * a leftward fling, -1 for a rightward one. Callers feed touch events through onTouchEvent or
 * onTouch, which do the same thing. The fling callback reads the listener field at fling time, so
 * the listener can be set or swapped after construction.
 */
package com.talrotor.forum.wedgit.camera.filter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 左右滑动切换滤镜：向左滑为下一个（+1），向右滑为上一个（-1）。
 */
public class FilterGestureDetector {

    /** 切换滤镜的回调，调用者覆盖其中之一。 */
    public abstract static class OnFilterChangeListener {
        public void onFilterChanged(int direction) {
        }

        public void onFilterChange(int offset) {
        }
    }

    private final GestureDetector detector;
    private OnFilterChangeListener listener;

    public FilterGestureDetector(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The start event can be null; with no listener the fling is left unconsumed.
                if (e1 == null || e2 == null || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Horizontal wins only when |dx| exceeds the vertical travel: dx = -120, dy = 40
                // gives +1, while dx = 50, dy = 80 is ignored.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    int step = dx < 0 ? 1 : -1;
                    // Both callbacks get the same step and both default to empty, so a subclass
                    // overriding only one of them reacts once.
                    listener.onFilterChanged(step);
                    listener.onFilterChange(step);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public boolean onTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
