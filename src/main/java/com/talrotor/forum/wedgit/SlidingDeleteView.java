/*
 * Horizontally scrolling row that reveals a delete view when swiped, then snaps to either fully
 * open or fully closed on release. The delete view's width, read after layout, sets both the open
 * position and the half-way snap threshold. On touch down or move it asks the listener to close
 * other rows; on release snapToEdge picks the edge and tells the listener when the row opens. A
 * listener must be set before the first touch, since touch handling and snapping call it without a
 * null check.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.talrotor.forum.R;

public class SlidingDeleteView extends HorizontalScrollView {

    private TextView deleteView;
    private Boolean viewsFound = false;
    private int deleteWidth;

    private Boolean opened = false;

    private SlidingDeleteListener listener;

    public SlidingDeleteView(Context context) {
        this(context, null);
    }


    public SlidingDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 定义滑动开关的接口， 用来监听menu的开启。
     */
    public interface SlidingDeleteListener {
        void onSlidingViewOpened(View view);

        void closeOtherSlidingView(SlidingDeleteView slidingDeleteView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Looks up the child with id tv_delete only on the first measure pass; onLayout later
        // reads its width.
        if (!viewsFound) {
            deleteView = (TextView) findViewById(R.id.tv_delete);
            viewsFound = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // On a size change the row is reset to closed and the threshold width is re-read, because
        // a width is only known after layout.
        if (changed) {
            this.scrollTo(0, 0);
            deleteWidth = deleteView.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                listener.closeOtherSlidingView(this);
                break;
            // Returning true skips HorizontalScrollView's own release handling, so no fling
            // carries the row past the snap target.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToEdge();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void snapToEdge() {
        // Half of the delete width, by integer division: with 200 px, a scroll of 100 opens fully
        // to 200, while 99 closes to 0.
        if (getScrollX() >= deleteWidth / 2) {
            smoothScrollTo(deleteWidth, 0);
            opened = true;
            listener.onSlidingViewOpened(this);
        } else {
            smoothScrollTo(0, 0);
            opened = false;
        }
    }

    public void close() {
        // Does nothing when already closed, so repeated close requests from the listener start no
        // scroll.
        if (!opened) {
            return;
        }

        smoothScrollTo(0, 0);
        opened = false;
    }

    public void closeMenu() {
        close();
    }

    public void setSlidingButtonListener(SlidingDeleteListener listener) {
        this.listener = listener;
    }
}
