/*
 * Scrolls the header out of view before the inner list scrolls, and brings it back only once the
 * list is at its top. onMeasure stores the header height as maxY and makes the layout taller by
 * that amount. onInterceptTouchEvent decides when to take a drag, onTouchEvent turns the drag into
 * scrollBy, and scrollTo clamps the position to 0..maxY. For the downward case, the page must
 * register its list through getHelper.
 */
package com.talrotor.forum.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部加列表的竖向布局：上滑时先把第一个子 View（头部）滚出去，再交给列表滚动；
 * 下滑时列表回到顶部后再把头部滚回来。滚动位置变化时回调 OnScrollListener(当前, 最大)。
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private int maxY;
    private float downY;
    private float lastY;
    private final int touchSlop;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with no height limit, and the layout then grows by that
            // height, so once the header is fully scrolled out the rest still fills the original
            // height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                // Waits until the finger has moved past the touch slop from the down point, so
                // taps and small moves still reach the children.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    // A finger moving up takes the drag while the header is not fully hidden; a
                    // finger moving down takes it only while the header is partly hidden and the
                    // list is at its top.
                    if ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop())) {
                        // Resets lastY so the first scroll delta starts from the point where the
                        // drag was taken.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastY - event.getY());
            lastY = event.getY();
            // Example with maxY 300: dragging up 50px from scrollY 280 asks for 330, which
            // scrollTo clamps to 300.
            scrollBy(0, dy);
        }
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Reports the clamped position together with the header height.
            onScrollListener.onScroll(t, maxY);
        }
    }
}
