/*
 * Shows one row with an optional title bar above a horizontal list of the entity's picture items.
 * Each holder builds its own InfoFlowPictureSlipAdapter and a horizontal LinearLayoutManager.
 * Every holder this adapter creates is given the RecycledViewPool passed to the constructor.
 * Binding only sets the title bar's state and then hands the item list to the inner adapter, which
 * does the per-picture work.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.talrotor.forum.util.DensityUtil;

/**
 * 横向滚动
 *
 */

public class PictureSlipAdapter2 extends BaseDelegateAdapter {
    private Context context;
    private LayoutInflater inflater;

    private LayoutHelper layoutHelper;

    /**
     * Set to 1 in the constructor and not changed afterwards, so the block is always a single row.
     */
    private int itemCount = 0;

    private InfoFlowPictureSlipEntity entity;
    /**
     * Passed into every holder this adapter creates and attached to that holder's inner
     * RecyclerView, so all of them draw from the same pool.
     */
    private RecyclerView.RecycledViewPool pool;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindItem((PictureSlipViewHolder)holder, position, relativePosition);
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PictureSlipAdapter2(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.pool = pool;

        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type is returned for every position in this block.
        return 202;
    }

    public PictureSlipViewHolder createHolder(ViewGroup parent, int viewType) {
        // The context and pool are passed along because the holder builds its inner list in its
        // constructor.
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, pool);
    }

    public InfoFlowPictureSlipEntity getEntity() {
        return entity;
    }

    public void bindItem(final PictureSlipViewHolder holder, final int position, final int relativePosition) {
        // The title bar appears only when show_title is 1. Otherwise only its visibility changes.
        if (entity.getShow_title() == 1) {
            holder.top.setVisibility(View.VISIBLE);
            holder.title.setText(entity.getTitle());

            if (!TextUtils.isEmpty(entity.getDirect())) {
                // The right arrow icon follows the same condition as the click listener, so a
                // tappable title always shows the arrow.
                holder.rightIcon.setVisibility(View.VISIBLE);

                // The listener is set only when a direct target exists, and cleared otherwise so a
                // recycled holder does not keep its earlier listener.
                holder.top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The direct target and the need_login value are read from the entity when
                        // it is clicked, not at bind time.
                        DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.top.setOnClickListener(null);
            }

        } else {
            holder.top.setVisibility(View.GONE);
        }

        // The second argument is true exactly when show_layer is 0. The inner adapter receives the
        // list on every bind, so recycled holders are refreshed.
        holder.adapter.setItems(entity.getItems(), entity.getShow_layer() == 0);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class PictureSlipViewHolder extends RecyclerView.ViewHolder {

        InfoFlowPictureSlipAdapter adapter;
        ConstraintLayout top;
        ImageView rightIcon;
        TextView title;
        RecyclerView recyclerView;

        /**
         * The inner adapter is created once per holder and reused across binds. Only its items
         * change afterwards.
         */
        public PictureSlipViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);

            this.top = itemView.findViewById(R.id.top);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.rightIcon = itemView.findViewById(R.id.iv_right);

            adapter = new InfoFlowPictureSlipAdapter(context);
            // Setting the shared pool before the adapter lets the inner list take views from the
            // pool as soon as it lays out.
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
