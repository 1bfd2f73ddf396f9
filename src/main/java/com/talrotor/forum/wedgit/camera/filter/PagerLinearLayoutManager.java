/*
 * Linear layout manager that snaps one item at a time, scales items down by their distance from
 * the centre and reports paging events to a listener. On its first window attach it binds a
 * PagerSnapHelper and a child attach/detach listener to the RecyclerView. When scrolling goes
 * idle, it asks the snap helper which view has settled and passes that view's position on. Every
 * layout and scroll pass ends with scaleChildren(), so item sizes follow the scroll position, and
 * smooth scrolls use a per-pixel speed held in a static field.
 */
package com.talrotor.forum.wedgit.camera.filter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class PagerLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;
    /**
     * Static, so setScrollSpeed on any instance changes the speed for all of them; the default is
     * divided by density in calculateSpeedPerPixel.
     */
    private static float scrollSpeed = 0.03f;
    private Context context;
    private OnPageChangeListener pageListener;
    /**
     * A value of 1 means no scaling.
     */
    private float scaleFactor = 1f;

    public interface OnPageChangeListener {
        void onFirstChildAttached();

        void onChildDetached(int childPosition);

        void onPageSettled(int childPosition, boolean isScrollToLast);
    }

    private PagerSnapHelper snapHelper;

    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires only when the layout holds exactly one child at the moment a child attaches.
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onFirstChildAttached();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (pageListener != null) {
                // Adapter position of the detached view, as reported by getPosition.
                int childPosition = getPosition(view);
                pageListener.onChildDetached(childPosition);
            }
        }
    };

    public PagerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Only the first RecyclerView seen is bound, so the snap helper and child listener are
        // added once even if the view is attached to the window again.
        if (recyclerView == null) {
            recyclerView = view;
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, final RecyclerView.State state, int position) {

        // Scroller that uses this manager's scroll vector and the shared speed in place of the
        // default.
        final LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return PagerLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, where smaller values scroll faster. After
                // setScrollSpeed(s) this equals s, because the density multiplied in there is
                // divided out here.
                return scrollSpeed / displayMetrics.density;
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onStop() {
                super.onStop();
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only the idle state is handled: the snap helper's chosen view is taken as the settled
        // page, and the flag tells whether it is the adapter's last item.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int snappedChildPosition = getPosition(snapView);

            if (pageListener != null) {
                pageListener.onPageSettled(snappedChildPosition, snappedChildPosition == getItemCount() - 1);
            }
        }
    }

    public void setScrollSpeed(float speed) {
        scrollSpeed = speed * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Items shrink towards the sides: the centred item keeps full size, an item one item-width
     * away (or further) is drawn at scaleFactor. 1 (the default) turns the scaling off.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scales are recomputed after every layout and after each scroll step below, since both
        // move children relative to the centre.
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Centre of the layout along the scroll axis.
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float scale = 1f;
            if (scaleFactor != 1f) {
                float childCenter = horizontal
                        ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                        : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
                float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
                // Distance from the centre measured in item sizes and capped at 1; a child with no
                // measured size gets 0 and stays full size.
                float fraction = size > 0 ? Math.min(1f, Math.abs(childCenter - center) / size) : 0f;
                // For example, with scaleFactor 0.8 and an item 200 px wide whose centre is 100 px
                // from the middle, fraction is 0.5 and scale is 1 - 0.2 × 0.5 = 0.9.
                scale = 1f - (1f - scaleFactor) * fraction;
            }
            // The scale is written even when it is 1, so items reset after the factor goes back to
            // 1.
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.pageListener = onPageChangeListener;
    }
}
