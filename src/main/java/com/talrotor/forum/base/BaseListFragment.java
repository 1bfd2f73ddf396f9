/*
 * Lets an outer scrolling container reach this fragment's list view, which is null unless
 * getScrollView is overridden.
 */
package com.talrotor.forum.base;

import android.view.View;

/**
 * 列表Fragment基类：第一次显示时加载，可被外层滚动容器取到列表视图
 */
public abstract class BaseListFragment extends LazyListFragment {

    public View getScrollableView() {
        return getScrollView();
    }
}
