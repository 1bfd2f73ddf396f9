package com.wangjing.recyclerview_drag.a;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the item state listener of the wangjing recyclerview_drag library, named as the
 * app's code names it: the item being dragged (2), swiped (1) or let go (0).
 */
public interface e {
    void a(RecyclerView.ViewHolder viewHolder, int actionState);
}
