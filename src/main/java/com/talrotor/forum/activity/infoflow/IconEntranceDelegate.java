/*
 * Supplies a single icon-entrance row to the vlayout delegate list. It inflates
 * item_info_flow_icon_entrance for the holder and leaves all binding to IconEntranceHolder. On
 * each bind it passes the holder the context, the entity given at construction and the shared view
 * pool. The row count is fixed at 1 and the view type at 201.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.holder.IconEntranceHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * Delegate adapter for one icon-entrance row; all binding is done by the holder.
 */
public class IconEntranceDelegate extends BaseDelegateAdapter<InfoFlowIconEntranceEntity, IconEntranceHolder> {
    private Context context;
    private InfoFlowIconEntranceEntity entity;
    /**
     * Not used by this class directly; it is only handed to the holder on each bind.
     */
    private RecyclerView.RecycledViewPool sharedPool;
    public IconEntranceDelegate(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool sharedPool) {
        this.context = context;
        this.entity = entity;
        this.sharedPool = sharedPool;
    }
    /**
     * Returns a new layout helper on every call, unlike the adapters that keep one instance.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 201;
    }

    @Override
    public IconEntranceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new inflater lookup is made for each holder created, unlike GoodsDelegate, which
        // caches one in its constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_icon_entrance,parent,false);
        return new IconEntranceHolder(view);
    }

    @Override
    public InfoFlowIconEntranceEntity isLoadMore() {
        // Returns the entity bound at construction, the same value as getEntity.
        return getEntity();
    }

    public InfoFlowIconEntranceEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(IconEntranceHolder holder, int position, int itemPosition) {
        // Passes the shared pool along so the holder can reuse views across rows.
        holder.bind(context,entity,sharedPool);
    }

    @Override
    public int getItemCount() {
        // Always one row, because the whole entrance block is a single item.
        return 1;
    }
}
