package com.wangjing.recyclerview_drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.wangjing.recyclerview_drag.a.c;
import com.wangjing.recyclerview_drag.a.d;
import com.wangjing.recyclerview_drag.a.e;

/**
 * Stand-in for DragRecyclerView of the wangjing recyclerview_drag library: a RecyclerView whose
 * items can be dragged to new places and swiped away, through an ItemTouchHelper. The movement
 * listener gives each item's drag and swipe directions, the move listener does the moves and
 * removals, the state listener hears the drag state. e(holder) starts dragging that item.
 */
public class DragRecyclerView extends RecyclerView {

    private final ItemTouchHelper itemTouchHelper;
    private c onItemMoveListener;
    private d onItemMovementListener;
    private e onItemStateChangedListener;
    private boolean longPressDragEnabled;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTouchHelper = new ItemTouchHelper(new Callback());
        itemTouchHelper.attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(c listener) {
        this.onItemMoveListener = listener;
    }

    public void setOnItemMovementListener(d listener) {
        this.onItemMovementListener = listener;
    }

    public void setOnItemStateChangedListener(e listener) {
        this.onItemStateChangedListener = listener;
    }

    /** Starts dragging the given item. */
    public void e(ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    private class Callback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            if (onItemMovementListener == null) {
                return makeMovementFlags(0, 0);
            }
            int dragFlags = onItemMovementListener.a(recyclerView, viewHolder);
            int swipeFlags = onItemMovementListener.b(recyclerView, viewHolder);
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return onItemMovementListener != null;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            return onItemMoveListener != null
                    && onItemMoveListener.a(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) {
                onItemMoveListener.a(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (onItemStateChangedListener != null) {
                onItemStateChangedListener.a(viewHolder, actionState);
            }
        }
    }
}
