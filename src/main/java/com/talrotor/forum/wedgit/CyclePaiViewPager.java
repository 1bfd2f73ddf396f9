/*
 * setItemCount and setPagerType must be set before startAutoScroll, which checks them. The posted
 * runnable checks them again on every tick and reposts itself, so changing either one stops the
 * cycle at the next tick.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告轮播 ViewPager：pagerType 为 1 且多于一页时每隔几秒自动翻到下一页，最后一页后回到第一页；
 * pagerType 为 0 时不轮播。
 */
public class CyclePaiViewPager extends ViewPager {
    private static final long INTERVAL = 4000;

    private int itemCount;
    private int pagerType;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (pagerType == 1 && itemCount > 1) {
                int next = (getCurrentItem() + 1) % itemCount;
                // Wraps to 0 after the last page; that jump back happens without smooth scrolling,
                // while forward moves are animated.
                setCurrentItem(next, next != 0);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public CyclePaiViewPager(Context context) {
        super(context);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    public void startAutoScroll() {
        // Clears any pending tick first, so repeated calls never stack two runnables.
        stopAutoScroll();
        if (pagerType == 1 && itemCount > 1) {
            postDelayed(scrollRunnable, INTERVAL);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the runnable stops reposting once the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
