/*
 * Holds the page that ScrollableLayout currently shows and reports whether its list is at the top;
 * the layout only scrolls its header back down when isTop is true.
 */
package com.talrotor.forum.wedgit.scrollablelayoutlib;

import android.view.View;

/**
 * 记录 ScrollableLayout 当前页里可滚动的列表，用来判断列表是否已滚到顶。
 */
public class ScrollableHelper {

    /** 提供可滚动列表的页面。 */
    public interface ScrollableChild {
        View getScrollView();
    }

    private ScrollableChild scrollableChild;

    public void setCurrentScrollableChild(ScrollableChild child) {
        scrollableChild = child;
    }

    /**
     * Same effect as setCurrentScrollableChild.
     */
    public void setScrollableChild(ScrollableChild child) {
        scrollableChild = child;
    }

    /** 当前列表已在顶部（或没有列表）。 */
    public boolean isTop() {
        if (scrollableChild == null) {
            return true;
        }
        View view = scrollableChild.getScrollView();
        // canScrollVertically(-1) returning false means the list cannot move further up; no child
        // or no view also counts as the top.
        return view == null || !view.canScrollVertically(-1);
    }
}
