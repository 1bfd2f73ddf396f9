/*
 * Supplies one feed card, inflated from the one-image item layout, for a single
 * InfoFlowListEntity. The holder is filled by bindVideoItem using the entity and a clicked flag
 * held by this delegate. On a tap the card opens the entity's direct target and recolours its
 * title directly on the bound holder instead of requesting a rebind. Entries with an advert id
 * also log an ad click.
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
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;

public class OneImageDelegate extends BaseDelegateAdapter {

    private Context context;
    /**
     * Once true it stays true. bindVideoItem receives it on each bind, so a recycled or rebound
     * holder keeps the tapped look.
     */
    private boolean clicked = false;
    private InfoFlowListEntity entity;

    public OneImageDelegate(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_one_image, parent, false);
        return new InfoFlowCardHolder(view);
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindData((InfoFlowCardHolder) holder, position, viewType);
    }

    /**
     * box is final because the click listener captures it. The listener acts on the entity this
     * delegate holds, not on the position argument.
     */
    public void bindData(final InfoFlowCardHolder box, int position, int viewType) {

        box.bindVideoItem(context, clicked, entity);

        box.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login(),entity.getId());
                clicked = true;
                // Updates the visible holder in place. Later binds read the same state from
                // clicked, so both paths show the card as tapped.
                box.setTitleColor(context, clicked);

                // A zero advert id skips recording. Otherwise the source tag is "4_2", or "8_2"
                // when the context's class simple name matches ForumPlateActivity's.
                if (entity.getAdvert_id() != 0) {
                    String source = "4_2";
                    if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                        source = "8_2";
                    }
                    AdStatistics.recordAdClick(context, 0, source, String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type that keeps holders of this layout apart from delegates whose types
        // differ.
        return 112;
    }


}
