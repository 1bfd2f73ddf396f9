/*
 * Slides the last child horizontally over the first, between left 0 (closed) and range, 80% of the
 * width (open). The slide happens either by finger through ViewDragHelper or through open() and
 * close(). Every position change, dragged or animated, passes through onViewPositionChanged into
 * mainLeft and dispatchDragEvent, which reports the fraction opened and switches status. onLayout
 * re-applies mainLeft so a layout pass keeps the slid position, and computeScroll keeps the settle
 * animation running frame by frame. With fewer than two children nothing slides.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局：第一个子 View 是左侧菜单，最后一个是主内容。open() 把主内容向右滑开露出菜单，
 * close() 滑回；setIsCanDrag(true) 时也可用手指拖动主内容。
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private ViewDragHelper dragHelper;
    private DragListener dragListener;
    /**
     * When false, the content cannot be dragged and moves only through open(), close() or a tap on
     * the open content.
     */
    private boolean isCanDrag = true;
    /**
     * Open offset in pixels, recomputed on every size change.
     */
    private int range;
    /**
     * Current left edge of the content; layout, percent and status all read it.
     */
    private int mainLeft;
    private Status status = Status.Close;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content view can be grabbed, never the menu.
                return isCanDrag && child == getMainView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the drag within [0, range], so the content cannot move left of its start
                // or past the open point.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper start a horizontal drag even when the touch
                // lands on clickable children.
                return range;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDragEvent();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any rightward fling opens and any leftward fling closes; with no velocity the
                // halfway point decides, e.g. range 864 opens past 432.
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    private View getMainView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a width of 1080 px gives range 864.
        range = (int) (w * 0.8f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        // ViewDragHelper moves the child by offsets, which a plain FrameLayout layout would reset
        // to 0; this lays it out again at mainLeft.
        if (main != null && getChildCount() > 1) {
            main.layout(mainLeft, 0, mainLeft + main.getMeasuredWidth(), main.getMeasuredHeight());
        }
    }

    private void dispatchDragEvent() {
        // Fraction opened, from 0 (closed) to 1 (open); the guard covers range being 0 before the
        // first size change.
        float percent = range == 0 ? 0f : mainLeft / (float) range;
        if (dragListener != null) {
            dragListener.onDrag(percent);
        }
        Status last = status;
        if (mainLeft == 0) {
            status = Status.Close;
        } else if (mainLeft == range) {
            status = Status.Open;
        } else {
            status = Status.Drag;
        }
        // onOpen and onClose fire only when status changes, not on every frame; entering Drag has
        // no callback.
        if (dragListener != null && last != status) {
            if (status == Status.Close) {
                dragListener.onClose();
            } else if (status == Status.Open) {
                dragListener.onOpen();
            }
        }
    }

    public void open() {
        View main = getMainView();
        // smoothSlideViewTo returns false when the view is already in place, so no frame is
        // scheduled then.
        if (main != null && getChildCount() > 1 && dragHelper.smoothSlideViewTo(main, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        View main = getMainView();
        if (main != null && getChildCount() > 1 && dragHelper.smoothSlideViewTo(main, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the view one step and calls onViewPositionChanged; the loop stops when
        // settling ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setIsCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down on the visible content while open is always taken, even when dragging is off, so
        // a tap there can close the menu instead of reaching the content.
        if (status == Status.Open && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > mainLeft) {
            return true;
        }
        return isCanDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, the open layout swallows every touch and closes when the finger lifts
        // over the content.
        if (status == Status.Open && !isCanDrag) {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > mainLeft) {
                close();
            }
            return true;
        }
        // Otherwise all touches go to the helper, and returning true keeps the rest of the gesture
        // coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
