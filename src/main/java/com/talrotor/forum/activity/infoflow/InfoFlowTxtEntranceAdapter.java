/*
 * Wraps one text-entrance entity as a single row in a virtual layout and leaves all drawing to
 * TxtEntranceHolder. bindItem forwards to bindViewHolder, which passes the context, the entity and
 * this adapter itself to the holder's bind method.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.holder.TxtEntranceHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class InfoFlowTxtEntranceAdapter extends BaseDelegateAdapter {
    private Context context;
    private InfoFlowTxtEntranceEntity entity;

    public InfoFlowTxtEntranceAdapter(Context context, InfoFlowTxtEntranceEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is created on each call instead of being kept in a field.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }



    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TxtEntranceHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, parent, false);
        return new TxtEntranceHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int wrappedPosition, int realPosition){
        bindViewHolder((TxtEntranceHolder)viewHolder, wrappedPosition, realPosition);
    }


    public InfoFlowTxtEntranceEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(TxtEntranceHolder holder, final int position, int offsetTotal) {
        holder.bind(context, entity, this);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 205, the only type this adapter creates.
        return 205;
    }
}
