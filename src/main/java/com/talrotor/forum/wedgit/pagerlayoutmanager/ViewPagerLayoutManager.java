/*
 * Makes a LinearLayoutManager page one whole item at a time, using a PagerSnapHelper that is
 * attached when the RecyclerView attaches this manager. The scroll overrides record the latest
 * scroll step in drift. The idle-state hook and the child-detach hook report its sign as the
 * direction, together with a page position. onInitComplete fires on the first child attach after a
 * listener has been set.
 */
package com.talrotor.forum.wedgit.pagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 让 RecyclerView 像 ViewPager 一样一次翻一整页（竖向短视频列表），翻页时回调 PageListener。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private PagerSnapHelper snapHelper;
    private PageListener pageListener;
    private RecyclerView recyclerView;
    /**
     * Latest scroll step in pixels. With reverse layout off, a positive step moves later items in,
     * and 0 (before any scroll) also counts as forward: a dy of 300 gives true, a dy of -300 gives
     * false.
     */
    private int drift;
    /**
     * Starts at 0, so settling on the first page raises no onPageSelected; only a change of the
     * snapped position does.
     */
    private int currentPosition = 0;
    /**
     * Only set while a listener exists, so a listener set later still gets onInitComplete, once,
     * on the next child attach.
     */
    private boolean initComplete;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageListener != null && !initComplete) {
                initComplete = true;
                pageListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (pageListener == null) {
                return;
            }
            // Reports the leaving view's position with the direction of the last scroll step.
            pageListener.onPageRelease(drift >= 0, getPosition(view));
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Only after the scroll has settled does the snap helper's view give the page now
            // shown; null means nothing to report.
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                if (position != currentPosition) {
                    currentPosition = position;
                    if (pageListener != null) {
                        pageListener.onPageSelected(position, drift >= 0);
                    }
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating, so detach callbacks raised during this same scroll already see
        // its direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnPageListener(PageListener listener) {
        pageListener = listener;
    }

    /** 当前停留的页。 */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
