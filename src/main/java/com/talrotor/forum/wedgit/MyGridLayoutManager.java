/*
 * Grid layout manager that refuses vertical scrolling, so the RecyclerView leaves scrolling to its
 * parent.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 栏目编辑弹窗里待选栏目的网格，自己不滚动，随弹窗内容一起滚动。
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
