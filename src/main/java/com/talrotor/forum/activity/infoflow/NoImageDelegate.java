/*
 * Supplies a single feed card, inflated from the no-image item layout, for one InfoFlowListEntity
 * in the vlayout delegate list. onCreateViewHolder inflates an InfoFlowCardHolder, and bindItem
 * fills it through bindPhotoItem using the entity and a clicked flag kept by this delegate. A tap
 * opens the entity's direct target, sets clicked and requests a rebind, so the holder is drawn
 * again with clicked true. Entries with an advert id also record an ad click.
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

public class NoImageDelegate extends BaseDelegateAdapter {

    private Context context;
    /**
     * Set once the card is tapped and never reset. It is passed to bindPhotoItem on every bind, so
     * the tapped state survives recycling of the holder.
     */
    private boolean clicked = false;

    private InfoFlowListEntity entity;

    public NoImageDelegate(Context context, InfoFlowListEntity entity) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_no_image, parent, false);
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

    public void bindData(final InfoFlowCardHolder box, final int position, int viewType) {

        // Runs on every bind, including the one that notifyItemChanged triggers after a tap, so
        // the holder always reflects the current clicked value.
        box.bindPhotoItem(context, clicked, entity);

        box.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login(),entity.getId());
                // Setting clicked before notifyItemChanged matters: the rebind requested on the
                // next line reads the flag, so swapping the two lines would redraw the card as
                // untapped.
                clicked = true;
                notifyItemChanged(position);

                // Only entries with a nonzero advert id are counted. The source tag defaults to
                // "4_2" and switches to "8_2" when the hosting context's class simple name equals
                // ForumPlateActivity's.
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
        // Fixed view type. RecyclerView reuses holders only among items of the same type, so this
        // must differ from delegates that inflate other layouts.
        return 111;
    }


}
