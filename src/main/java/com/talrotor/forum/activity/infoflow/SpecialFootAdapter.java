/*
 * Shows a one-row footer for a special-topic block with fixed text. Tapping the row opens the
 * entity's direct target, honouring its need_login value. Holders are InfoFlowCardHolder
 * instances, and bind reads their views through the BaseViewHolder accessors.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.talrotor.forum.util.DensityUtil;

/**
 * 底部
 *
 */

public class SpecialFootAdapter extends BaseDelegateAdapter {
    private Context context;

    private InfoFlowSpecialEntity entity;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        // The cast to BaseViewHolder succeeds only because createHolder returns an
        // InfoFlowCardHolder, which the cast requires to be a BaseViewHolder.
        bindItem((BaseViewHolder)holder, position, relativePosition);
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SpecialFootAdapter(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is returned on each call instead of a cached one.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type is returned for every position.
        return 1008;
    }

    public InfoFlowCardHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the parent's layout params apply to the
        // footer.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_foot, parent, false);
        return new InfoFlowCardHolder(view);
    }

    public void bindItem(final BaseViewHolder holder, final int position, final int relativePosition) {
        // The listener is set on the holder's whole convert view and replaced on every bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direct target and need_login are read from the entity when it is clicked.
                DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
            }
        });

        TextView view = (TextView) holder.getView(R.id.tv_subject);
        // The label is constant and does not depend on the entity.
        view.setText("查看专题全部内容");
    }

    public InfoFlowSpecialEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
