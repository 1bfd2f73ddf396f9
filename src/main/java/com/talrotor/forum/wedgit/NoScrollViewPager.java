/*
 * A ViewPager whose swiping can be switched off, so pages change only through setCurrentItem. Its
 * one-argument setCurrentItem can also be made to jump without animation. Both flags start false,
 * so by default it behaves like a plain ViewPager.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * setNoScroll(true) 后不能左右滑动翻页，只能用 setCurrentItem 切换。
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean noSmoothScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * @param noSmoothScroll true 时 setCurrentItem 直接切换，不播放滑动动画
     */
    public void setNoScroll(boolean noScroll, boolean noSmoothScroll) {
        this.noScroll = noScroll;
        this.noSmoothScroll = noSmoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is redirected. setCurrentItem(int, boolean) still uses whatever
        // smoothScroll the caller passes.
        super.setCurrentItem(item, !noSmoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the base class from ever seeing the event while noScroll is set,
        // so it never starts a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
