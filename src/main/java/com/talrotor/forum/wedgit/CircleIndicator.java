/*
 * Binds to a pager through setViewPager or setCycleViewPager. Both rebuild one dot per page and
 * register a page listener that recolours the dots. The dot count is fixed when binding, so a
 * pager whose page count changes must be bound again.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager 下方的圆点指示器，每页一个点，当前页的点高亮。
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager viewPager;
    private int count;
    private int dotSize;
    private int dotMargin;

    /**
     * Kept as a single instance so bind can remove it from the previous pager before attaching it
     * to a new one.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // The margin on each side is half the dot size, so neighbouring dots sit one dot width
        // apart.
        dotMargin = dotSize / 2;
    }

    public void setViewPager(ViewPager pager) {
        // The page count is read once at this point; a pager with no adapter yields no dots.
        bind(pager, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
    }

    /** 轮播 ViewPager：点数取它的真实页数。 */
    public void setCycleViewPager(CyclePaiViewPager pager) {
        bind(pager, pager.getItemCount());
    }

    private void bind(ViewPager pager, int pageCount) {
        if (viewPager != null) {
            // Detached from the old pager so its page changes no longer recolour these dots.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        count = pageCount;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            addView(dot, lp);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        if (count == 0) {
            return;
        }
        // Modulo maps positions past the dot count back onto a dot; e.g. with 3 dots, page 4
        // highlights dot 1.
        int current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            // A new oval drawable is made for each dot on every call: white for the current page
            // and 40% white otherwise.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.argb(102, 255, 255, 255));
            getChildAt(i).setBackground(dot);
        }
    }
}
