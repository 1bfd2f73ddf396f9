/*
 * Single-row adapter that shows one banner entity in a vlayout list through a LinearLayoutHelper.
 * The holder is bound from the entity together with an adapter-wide clicked flag. A tap opens the
 * entity's direct target, sets that flag and rebinds the row so the holder can redraw in its
 * clicked state. When the entity carries a non-zero advert id, the tap is also reported as an ad
 * click, with a tag chosen by which activity is in front.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;

public class BannerAdapter extends BaseDelegateAdapter {
    private Context context;
    private InfoFlowListEntity entity;

    /**
     * Starts false and only ever becomes true, on a tap; it belongs to the adapter, and the
     * adapter shows exactly one row.
     */
    private boolean clicked = false;

    public BannerAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type for the only row; the RecyclerView reuses holders only between rows of the
        // same type.
        return 114;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public InfoFlowCardHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, parent, false);
        return new InfoFlowCardHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindBanner((InfoFlowCardHolder) holder, position, offset);
    }

    public void bindBanner(final InfoFlowCardHolder holder, final int position, int offset) {
        // Passing clicked here is what lets the rebind requested after a tap show the clicked
        // state.
        holder.bindVideoTimeItem(context, clicked, entity);

        holder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                // Asks the RecyclerView to rebind this row, which runs bindBanner again with
                // clicked now true.
                notifyItemChanged(position);
                if (entity.getAdvert_id() != 0) {
                    // 广告点击统计
                    String tag = "4_2";
                    // The tag stays "4_2" unless the front activity is a ForumPlateActivity, in
                    // which case "8_3" is sent instead.
                    if (MyApplication.getInstance().getCurrentActivity() != null && MyApplication.getInstance().getCurrentActivity() instanceof ForumPlateActivity) {
                        tag = "8_3";
                    }
                    // The report carries the entity id as text, not the advert id that decided
                    // whether to report.
                    AdStatistics.reportAdClick(context, 0, tag, String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }
}
