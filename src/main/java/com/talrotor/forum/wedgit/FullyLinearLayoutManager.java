/*
 * A LinearLayoutManager for lists nested inside another scrolling view.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在列表项里的列表用的 LinearLayoutManager：按全部子项测量自身高度，自己不滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Auto-measure lets a wrap_content RecyclerView size itself to all its items.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is always refused, so it passes to the outer list.
        return false;
    }
}
