package com.wangjing.recyclerview_drag.a;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for the item movement listener of the wangjing recyclerview_drag library, named as the
 * app's code names it: the directions (ItemTouchHelper flags) an item may be dragged in (a) and
 * swiped in (b).
 */
public interface d {
    int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
