/*
 * Shows each ColumnEditEntity's col_name as a tappable row in the item_home_pw layout and reports
 * taps by row position to an OnColumnClickListener; the list passed to the constructor is kept by
 * reference, so changes to it appear once the caller notifies the adapter.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.wedgit.AutoResizeTextView;

import java.util.List;

/**
 * Description:
 * <BR>
 * 频道选择
 */
public class ColumnSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ColumnEditEntity> columns;
    private OnColumnClickListener listener;

    public ColumnSelectAdapter(Context context, List<ColumnEditEntity> columns) {
        this.context = context;
        // Kept as given; getItemCount reads its size, so callers pass at least an empty list.
        this.columns = columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_home_pw, parent, false);
        return new NameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NameViewHolder n = (NameViewHolder) holder;
        final ColumnEditEntity entity = columns.get(position);
        n.nameView.setText(entity.getCol_name());

        n.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time; setListener must be called before the
                // first tap because the listener is used directly.
                listener.onColumnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;

        public NameViewHolder(View itemView) {
            super(itemView);
            this.nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnColumnClickListener {
        public void onColumnClick(int pos);
    }

    public void setListener(OnColumnClickListener listener) {
        this.listener = listener;
    }
}
