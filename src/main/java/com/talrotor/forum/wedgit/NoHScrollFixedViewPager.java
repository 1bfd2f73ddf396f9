/*
 * ViewPager that ignores all touch input, so pages change only from code, and that jumps between
 * pages without animation.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager，只通过标签切换页面；切换时不播放滑动动画。
 */
public class NoHScrollFixedViewPager extends ViewPager {

    public NoHScrollFixedViewPager(Context context) {
        super(context);
    }

    public NoHScrollFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent lets touches pass to the page's children, and
        // the pager never starts a swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden and still follows its flag.
        super.setCurrentItem(item, false);
    }
}
