/*
 * Touch handling runs in two steps: onInterceptTouchEvent watches a gesture from its down event
 * and claims it once the finger passes the touch slop in a direction layoutTakes allows, then
 * onTouchEvent moves the scroll by each move's change in y. On release, a fast enough gesture
 * starts an OverScroller fling that computeScroll steps frame by frame. Every position passes
 * through scrollTo, which holds it between 0 and maxScrollY.
 */
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Stand-in for ScrollableLayout of ru.noties:scrollable: a layout with a header that scrolls away
 * (up to maxScrollY) before its scrolling content does. A vertical drag scrolls the layout while
 * the header is not fully gone (upwards), or while the content can't scroll further up
 * (downwards, as told by the CanScrollVerticallyDelegate); a drag that starts on the draggable
 * view always scrolls the layout. The layout is measured maxScrollY taller than it is, so the
 * content fills it once the header is gone. a() stops a running fling; b(true) keeps the layout
 * from scrolling by touch until b(false) (the method names the app's code uses).
 */
public class ScrollableLayout extends FrameLayout {

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Rect draggableRect = new Rect();
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private View draggableView;
    private VelocityTracker velocityTracker;
    private int maxScrollY;
    private boolean scrollingDisabled;
    private boolean dragging;
    private boolean fromDraggable;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setVerticalScrollBarEnabled(false);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    public void setMaxScrollY(int maxScrollY) {
        if (this.maxScrollY != maxScrollY) {
            this.maxScrollY = maxScrollY;
            requestLayout();
            scrollTo(0, getScrollY());
        }
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    /** Stops a running fling of the layout. */
    public void a() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /** true: the layout no longer scrolls by touch; false: it does again. */
    public void b(boolean disabled) {
        this.scrollingDisabled = disabled;
        if (disabled) {
            a();
            dragging = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxScrollY > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + maxScrollY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxScrollY > 0) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || contentCanScroll(direction);
        }
        return getScrollY() < maxScrollY || contentCanScroll(direction);
    }

    private boolean contentCanScroll(int direction) {
        return canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(direction);
    }

    /** Whether a drag by dy (positive: finger moving down) should move the layout itself. */
    private boolean layoutTakes(float dy) {
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && (fromDraggable || !contentCanScroll(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingDisabled || maxScrollY <= 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a();
                downY = lastY = ev.getY();
                dragging = false;
                fromDraggable = false;
                if (draggableView != null && draggableView.getGlobalVisibleRect(draggableRect)) {
                    fromDraggable = draggableRect.contains((int) ev.getRawX(), (int) ev.getRawY());
                }
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && layoutTakes(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                trackVelocity(ev, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollingDisabled || maxScrollY <= 0) {
            return false;
        }
        trackVelocity(ev, ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollTo(0, (int) (getScrollY() - dy));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, getScrollY(), 0, (int) -velocity, 0, 0, 0, maxScrollY);
                        postInvalidateOnAnimation();
                    }
                }
                dragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
