/*
 * Backs the channel-editing grid: each ColumnEditEntity becomes a row showing its col_name, and
 * one shared editing flag switches every row between select mode and edit mode. Outside edit mode
 * a tap reports the row position through OnColumnSelectListener, while a long press turns editing
 * on, rebinds all rows and posts a ButtonEvent on the application bus. In edit mode, rows whose
 * is_top is 1 are greyed and get no delete icon, other rows show a delete icon that reports
 * through OnColumnDeleteListener, and each bound holder is passed to the DragRecyclerView given to
 * the constructor. After setSelectedPosition or setEditing the caller must refresh the list, since
 * neither notifies.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.event.ButtonEvent;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.wedgit.AutoResizeTextView;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <BR>
 * 频道选择编辑
 */
public class ColumnEditAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Falls back to an empty list when the constructor receives null, so getItemCount and addItem
     * do not meet null; a non-null list is kept as given and shared with the caller.
     */
    private List<ColumnEditEntity> columns = null;
    private OnColumnDeleteListener deleteListener;
    private OnColumnSelectListener selectListener;
    private DragRecyclerView dragList;
    /**
     * Row drawn in the color_vice highlight; it starts at 0, so the first row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Shared by all rows: it decides which branch of onBindViewHolder runs and whether a tap
     * selects, and stays true until setEditing(false).
     */
    private boolean editing = false;

    public ColumnEditAdapter(Context context, List<ColumnEditEntity> columns, DragRecyclerView dragList) {
        this.context = context;
        this.columns = new ArrayList<>();
        this.dragList = dragList;

        if (columns != null) {
            this.columns = columns;
        } else {
            this.columns = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_home_pw, parent, false);
        return new ColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, so a faulty row keeps whatever was
        // set before the failure instead of crashing the list.
        try {
            final ColumnViewHolder n = (ColumnViewHolder) holder;
            final ColumnEditEntity entity = columns.get(position);
            if (entity.getIs_top() == 1) {
                if (selectedPosition == position) {
                    n.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                } else {
                    n.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                }
                n.nameView.setBackgroundResource(0);
                n.deleteIcon.setVisibility(View.GONE);
            }

            // Runs for every row, top or not, so the color chosen here replaces the one set above;
            // only the edit-mode branch below greys top rows again.
            if (selectedPosition == position) {
                n.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
            } else {
                n.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            n.nameView.setText(entity.getCol_name());

            n.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Setting the flag and calling notifyDataSetChanged rebinds every visible row
                    // through the edit-mode branch, so all deletable rows show their icons at
                    // once.
                    editing = true;
                    notifyDataSetChanged();
                    MyApplication.getBus().post(new ButtonEvent("LONG", "FINISH"));
                    return true;
                }
            });

            n.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click check runs before the editing test, so even a tap ignored in
                    // edit mode restarts the 1000 ms window.
                    if (isFastClick()) return;
                    if (!editing) {
                        // Sends the position captured when this row was bound; setSelectListener
                        // must be called before rows can be tapped outside edit mode.
                        selectListener.onColumnSelected(position);
                    }

                }
            });

            if (editing) {
                dragList.e(holder);
                if (entity.getIs_top() == 1) {
                    n.deleteIcon.setVisibility(View.GONE);
                    n.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                } else {
                    n.deleteIcon.setVisibility(View.VISIBLE);
                }
                n.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            // Reads the holder's current layout position rather than the bound
                            // one, so a row dragged since binding reports where it stands now.
                            deleteListener.onColumnDeleted(holder.getLayoutPosition());
                        }
                    }
                });

                n.nameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the press is acted on, and only while editing is still on;
                        // returning false lets the click and long-click listeners still receive
                        // the gesture.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isEditing()) {
                                dragList.e(n);
                            }
                        }
                        return false;
                    }
                });
            } else {
                n.deleteIcon.setVisibility(View.GONE);
                if (entity.getIs_top() == 1) {
                    if (selectedPosition == position) {
                        n.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                    } else {
                        n.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }
                    n.deleteIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long lastClickTime = 0;

    /**
     * 快速点击
     */
    public boolean isFastClick() {
        // Returns true when no more than 1000 ms have passed since the previous call, and records
        // every call, even a rejected one. With lastClickTime at 0 the first call is never fast;
        // calls at t, t+500 and t+1200 give false, true, true, because the third is measured from
        // the second.
        long currentClickTime = System.currentTimeMillis();
        long flag = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        return flag <= 1000;
    }

    public void removeItem(int position) {
        // position must lie in 0..size-1 or List.remove throws; the range change after the removal
        // rebinds the remaining rows so their listeners capture shifted positions, e.g. removing
        // index 1 of 4 moves old rows 2 and 3 to 1 and 2.
        columns.remove(position);
        notifyItemRemoved(position);//注意这里使用的是notifyItemRemoved而不是notifyDataSetChanged
        notifyItemRangeChanged(0, columns.size());
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; the caller must refresh the adapter for the highlight to move.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public void addItem(ColumnEditEntity entity) {
        if (columns == null) {
            columns = new ArrayList<>();
        }
        columns.add(entity);
        // Reports the insert at the new last index, e.g. index 3 when the list held 3 items.
        notifyItemInserted(columns.size() - 1);
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;
        private ImageView deleteIcon;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            this.nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public interface OnColumnDeleteListener {
        public void onColumnDeleted(int pos);
    }

    public interface OnColumnSelectListener {
        public void onColumnSelected(int position);
    }

    public void setDeleteListener(OnColumnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSelectListener(OnColumnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
