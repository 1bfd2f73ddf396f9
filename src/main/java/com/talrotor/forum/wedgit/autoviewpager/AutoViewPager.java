package com.talrotor.forum.wedgit.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A ViewPager that turns its own pages. A Timer thread ticks every 4000 ms and posts scrollTask to
 * a Handler made with the view, so the page change runs on that handler's thread rather than the
 * timer thread. Touch down or move stops the timer, and lifting or cancelling starts it again.
 * Attaching to a window starts it, and detaching stops it and reports the last real position to
 * the restart listener. setAdapter keeps an AutoPagerAdapter reference so the item count can
 * decide whether scrolling and swiping apply.
 */
public class AutoViewPager extends ViewPager {

    private final static class PageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    private PageHandler handler = new PageHandler();

    private Timer timer;

    private OnRestartListener restartListener;

    private AutoPagerAdapter autoAdapter;

    public AutoViewPager(Context context) {
        super(context);
        initListeners();
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }


    private void initListeners() {


        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                stopAutoScroll();

                if (restartListener != null && autoAdapter != null && autoAdapter.getRealCount() > 0) {
                    restartListener.onRestart(autoAdapter.getRealPosition());
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AutoPagerAdapter) {
            autoAdapter =  ((AutoPagerAdapter) adapter);
        }
    }

    public void startAutoScroll() {
        // Stopping first means repeated calls never leave two timers running. A cancelled Timer
        // cannot be scheduled again, which is why stopAutoScroll drops it and a new one is made
        // here.
        stopAutoScroll();
        // One page or fewer never auto-scrolls; with a null adapter the timer runs but its ticks do
        // nothing.
        if (autoAdapter != null && autoAdapter.getRealCount() <= 1) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick waits a full 4000 ms, so each touch release or restart gives the user
        // that long on the current page.
        timer.schedule(new PageTimerTask(), 4000, 4000);
    }


    public AutoPagerAdapter getAutoAdapter() {
        return autoAdapter;
    }

    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    private class PageTimerTask extends TimerTask {

        @Override
        public void run() {
            handler.post(scrollTask);
        }
    }

    private int currentItem;

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() == null) {
                return;
            }
            currentItem = getCurrentItem();
            // Wraps to page 0 only at the last virtual page. With the adapter's huge count, normal
            // ticks just add one, e.g. 1073741820 to 1073741821, which is real item 0 to 1 with 4
            // items.
            if (currentItem == getAdapter().getCount() - 1) {
                currentItem = 0;
            }
            else {
                currentItem++;
            }
            setCurrentItem(currentItem);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With one item or none the pager never intercepts, so swipes do not move it and touches
        // go to the page's own views.
        if (autoAdapter != null && autoAdapter.getRealCount() <= 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Holding or dragging a page cancels the timer, so it does not turn the page under
                // the finger.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resumeAutoScroll();
                break;
        }
        return super.onTouchEvent(ev);
    }


    public void setOnRestartListener(OnRestartListener listener) {
        this.restartListener = listener;
    }

    public interface OnRestartListener {
        void onRestart(int lastPos);
    }
}
