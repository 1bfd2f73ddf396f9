package com.talrotor.forum.wedgit.camera.filter;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter for an endless list that maps each adapter position onto a real item by modulo.
 */
public abstract class BaseFilterAdapter<E extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<E> {
    @Override
    public void onBindViewHolder(E holder, int position) {
        // onBindItem gets the real index (position % getRealItemCount()) and the raw adapter
        // position. A real count of 0 would throw ArithmeticException here.
        onBindItem(holder, position % getRealItemCount(), position);
    }

    // Reports a huge count so the list can be scrolled as an endless loop
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public abstract int getRealItemCount();

    /**
     * position is the real item index and postPosition is the raw adapter position.
     */
    public abstract void onBindItem(E holder, int position, int postPosition);
}
