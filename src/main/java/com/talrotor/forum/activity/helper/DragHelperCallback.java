/*
 * Configures an ItemTouchHelper for reordering grid items by drag only. Drags may go in all four
 * directions. Each step over another item is passed to the ItemTouchListener, and when the gesture
 * ends the optional DragFinishListener is told. Long-press drag is off, so a drag starts only when
 * the caller calls startDrag on the helper.
 */
package com.talrotor.forum.activity.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 网格条目拖动排序。拖动由调用方在长按时 startDrag 开始；松手后通知 DragFinishListener。
 */
public class DragHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener itemTouchListener;
    private DragFinishListener dragFinishListener;

    public DragHelperCallback(ItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    public DragHelperCallback setOnDragFinishListener(DragFinishListener listener) {
        this.dragFinishListener = listener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so no swipe direction is allowed and user swipes do not reach
        // onSwiped.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        itemTouchListener.moveItem(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened; the listener must update its
        // data and notify the adapter itself.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemTouchListener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs whenever the helper releases a holder, so the finish listener fires once
        // per ended drag, even if nothing moved.
        if (dragFinishListener != null) {
            dragFinishListener.onFinishDrag();
        }
    }

    public interface ItemTouchListener {
        void moveItem(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);

        void removeItem(int position);
    }

    public interface DragFinishListener {
        void onFinishDrag();
    }
}
