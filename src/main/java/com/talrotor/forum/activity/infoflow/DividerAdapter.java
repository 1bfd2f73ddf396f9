/*
 * Single-row adapter that inserts one divider whose look is picked by the view type given at
 * construction. The type flows from the constructor through getItemViewType back into
 * onCreateViewHolder, where it selects one of three layouts. The row carries no data, so binding
 * does nothing.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;

public class DividerAdapter extends BaseDelegateAdapter{
    private Context context;
    /**
     * Also returned as the RecyclerView view type, so dividers of different styles never share
     * holders.
     */
    private int viewType; // 视图类型

    public DividerAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDividerHolder(parent, viewType);
    }

    public BaseViewHolder createDividerHolder(ViewGroup parent, int viewType) {
        View view;
        // For example a viewType of 2 inflates the short-thread divider, while 0 or 7 fall to
        // default and get the same layout as 1.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thick, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindDivider((BaseViewHolder) holder, position, offset);
    }

    /**
     * The divider has no data, so there is nothing to bind and the inflated layout is shown as is.
     */
    public void bindDivider(BaseViewHolder holder, int position, int offset) {
        // do nothing
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object isLoadMore() {
        // No entity backs this row, unlike the data-backed adapters here, which return their
        // entity.
        return null;
    }
}
