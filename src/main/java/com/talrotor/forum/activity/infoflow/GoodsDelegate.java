/*
 * Supplies one row to a vlayout delegate list: a title bar over a horizontal list of goods, all
 * drawn from a single InfoFlowGoodsEntity given at construction. Each holder inflates
 * item_picture_slip once and attaches a GoodsAdapter, a horizontal LinearLayoutManager and the
 * shared view pool. Each bind then only toggles the title bar and hands the entity's items to that
 * inner adapter. The row count is fixed at 1 and the view type at 215.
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

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.talrotor.forum.util.DensityUtil;

/**
 * Delegate adapter for one row containing a titled horizontal list of goods.
 */
public class GoodsDelegate extends BaseDelegateAdapter<InfoFlowGoodsEntity, GoodsDelegate.GoodsViewHolder> {
    /**
     * Set to 1 in the constructor and never changed, so this delegate always shows exactly one
     * row.
     */
    private int itemCount = 0;
    private Context context;
    /**
     * Created once and returned by every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private InfoFlowGoodsEntity entity;
    /**
     * The pool is shared with other adapters so nested goods lists reuse item views across rows.
     */
    private RecyclerView.RecycledViewPool sharedPool;

    public GoodsDelegate(Context context, InfoFlowGoodsEntity entity, RecyclerView.RecycledViewPool adapterPool) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.sharedPool = adapterPool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type tells the outer list which holder class to reuse for this block, so a block
        // with a different holder class must not also return 215.
        return 215;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same pool is passed to every holder created, so each holder's inner list joins it.
        return new GoodsViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, sharedPool);
    }

    @Override
    public InfoFlowGoodsEntity isLoadMore() {
        // Returns the bound entity, the same value as getEntity.
        return getEntity();
    }

    public InfoFlowGoodsEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(GoodsViewHolder holder, int position, int itemPosition) {
        // The title bar appears only when show_title is exactly 1. The more icon and click action
        // need a non-empty direct value.
        if (entity.getShow_title() == 1) {
            holder.titleBar.setVisibility(View.VISIBLE);
            // The title text is set only inside this branch, so when show_title is not 1 the old
            // text stays in the hidden bar.
            holder.titleView.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                // The click listener is never cleared when direct is empty. A recycled holder
                // keeps the old listener even though the icon is hidden.
                holder.titleBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity's direct target and need_login value are read when the tap
                        // happens, not when the listener is made.
                        DensityUtil.openDirect(context,entity.getDirect(),entity.getNeed_login());
                    }
                });
            } else {
                holder.moreIcon.setVisibility(View.GONE);
            }
        } else {
            // Hiding the bar leaves moreIcon and any earlier click listener as they were.
            holder.titleBar.setVisibility(View.GONE);
        }
        // The nested list is refreshed from this entity's items on every bind.
        holder.itemsAdapter.setItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout titleBar;
        TextView titleView;
        ImageView moreIcon;
        RecyclerView itemList;
        GoodsAdapter itemsAdapter;

        /**
         * The inner adapter, layout manager and shared pool are set once per holder; only the item
         * data changes on bind.
         */
        public GoodsViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool adapterPool) {
            super(itemView);
            // The views are looked up by id in item_picture_slip, and each cast must match the
            // view's class in that layout.
            titleBar = (ConstraintLayout) itemView.findViewById(R.id.top);
            itemList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            itemsAdapter = new GoodsAdapter(context);
            itemList.setRecycledViewPool(adapterPool);
            itemList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            itemList.setAdapter(itemsAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
