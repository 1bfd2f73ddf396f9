/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. Every event is fed
 * to a GestureDetectorCompat. Taps and long presses are mapped to the child view under the touch
 * point, and subclasses implement onClick and onLongClick.
 */
package com.talrotor.forum.activity.helper;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目的点击、长按监听：按手势找到触点下的条目，交给 onClick / onLongClick。
 */
public abstract class ItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public ItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                // Taps that land between items find no holder and produce no callback.
                if (vh != null) {
                    onClick(vh);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                if (vh != null) {
                    onLongClick(vh);
                }
            }
        });
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // findChildViewUnder takes coordinates relative to the RecyclerView, which is what the
        // MotionEvent's getX and getY give here.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so children still get their touches and the
        // list still scrolls; the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onClick(RecyclerView.ViewHolder vh);

    public abstract void onLongClick(RecyclerView.ViewHolder vh);
}
