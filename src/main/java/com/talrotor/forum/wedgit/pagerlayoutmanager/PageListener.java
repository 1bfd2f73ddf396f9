/*
 * Callbacks that ViewPagerLayoutManager fires on the first child attach, on page settle and on
 * page detach.
 */
package com.talrotor.forum.wedgit.pagerlayoutmanager;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface PageListener {

    void onInitComplete();

    void onPageSelected(int position, boolean isNext);

    void onPageRelease(boolean isNext, int position);
}
