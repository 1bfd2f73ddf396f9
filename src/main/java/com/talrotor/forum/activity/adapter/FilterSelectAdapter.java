/*
 * Renders SortData.DataEntity options as text labels colored and backgrounded by each entity's
 * select flag. Each label tap is forwarded with its bound position to the single
 * OnItemClickListener. The adapter keeps the caller's list object itself, so flag changes the
 * listener makes show up after notifyDataSetChanged.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.SortData;

import java.util.List;

/**
 * 搜索类别
 */
public class FilterSelectAdapter extends RecyclerView.Adapter {

    private List<SortData.DataEntity> entities;
    private Context context;
    private OnItemClickListener listener;

    public FilterSelectAdapter(Context context, List<SortData.DataEntity> sorts) {
        this.context = context;
        this.entities = sorts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectViewHolder viewHolder = (SelectViewHolder) holder;
        SortData.DataEntity entity = entities.get(position);
        // Both branches set color and background, so a recycled label never keeps the previous
        // option's look.
        if (entity.isSelect()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_main));
            viewHolder.label.setBackgroundResource(R.drawable.single_select_selected);
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.label_unselected));
            viewHolder.label.setBackgroundResource(R.drawable.single_select_unselected);
        }
        viewHolder.label.setText(entity.getContent());
        // The listener is read at tap time, so setOnItemClickListener must run before the first
        // tap or the call fails on null. The position is the one captured at bind.
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class SelectViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        public SelectViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.ltv_theme);
        }
    }



}
