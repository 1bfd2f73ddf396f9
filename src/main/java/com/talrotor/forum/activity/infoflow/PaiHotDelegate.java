/*
 * Shows one card with an optional header and a horizontal list of topic items from an
 * InfoFlowPaiHotEntity. The header is visible only when show_title is 1, and tapping it opens the
 * entity's direct target. On every bind, the nested RecyclerView is wired to a view pool passed in
 * from outside and to the single InfoFlowPaiHotAdapter this delegate owns. That adapter then
 * receives the entity's items.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.adapter.InfoFlowPaiHotAdapter;
import com.talrotor.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.talrotor.forum.util.DensityUtil;

/**
 * 标题内容：话题
 * <p>
 * 事件：点击标题和对应的direct直接关联
 */
public class PaiHotDelegate extends BaseDelegateAdapter {
    private Context context;
    private InfoFlowPaiHotEntity entity;
    /**
     * Supplied by the caller. Sharing it lets the nested lists of several cards draw from one
     * cache of item views.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * Created once in the constructor and reused across binds, so rebinding swaps only its items
     * rather than building a new adapter.
     */
    private InfoFlowPaiHotAdapter hotAdapter;

    public PaiHotDelegate(Context context, InfoFlowPaiHotEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        this.entity = entity;
        this.recycledPool = recycledPool;
        hotAdapter = new InfoFlowPaiHotAdapter(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoFlowCardHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_pai_hot, parent, false);
        return new InfoFlowCardHolder(view);
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    public InfoFlowPaiHotEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindData((InfoFlowCardHolder) holder, position, viewType);
    }

    public void bindData(InfoFlowCardHolder infoFlowCardHolder, int position, int viewType) {

        // All three views are looked up through the holder on each bind rather than cached in a
        // dedicated holder class.
        ConstraintLayout topLayout = (ConstraintLayout) infoFlowCardHolder.findView(R.id.top);
        TextView titleTv = (TextView) infoFlowCardHolder.findView(R.id.tv_title);
        RecyclerView rv = (RecyclerView) infoFlowCardHolder.findView(R.id.recyclerView);

        //标题
        if (entity.getShow_title() == 1) {
            topLayout.setVisibility(View.VISIBLE);
            titleTv.setText(entity.getTitle());
        } else {
            topLayout.setVisibility(View.GONE);
        }
        //标题的点击事件
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even when the header is hidden, where it cannot be
                // tapped. The third argument is a literal false, whereas other delegates pass the
                // entity's need_login value.
                DensityUtil.openDirect(context, entity.getDirect(), false);
            }
        });

        //话题列表
        rv.setRecycledViewPool(recycledPool);
        // A new horizontal LinearLayoutManager is built on each bind and replaces the previous one
        // on the nested list.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(hotAdapter);
        // Items are set last, after the pool, layout manager and adapter are in place on the
        // nested list.
        hotAdapter.setItems(entity.getItems());

    }


    @Override
    public int getItemCount() {
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Fixed view type for the hot-topic layout.
        return 213;
    }
}
