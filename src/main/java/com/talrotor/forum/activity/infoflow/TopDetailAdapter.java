/*
 * Shows a single top-of-list row with a tag text and a title from an InfoFlowListEntity. Tapping
 * it opens the entity's direct target and asks the adapter to rebind the row. When the entity
 * carries a non-zero advert id, the tap also records an ad statistic. It extends
 * DelegateAdapter.Adapter directly, so onBindViewHolder forwards to the typed bindItem.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;

/**
 * 论坛列表页顶部条推荐内容的显示Helper
 *
 */

public class TopDetailAdapter extends DelegateAdapter.Adapter {
    private Context context;

    private InfoFlowListEntity entity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindItem((TopDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopDetailAdapter(Context context, InfoFlowListEntity stickyEntity) {
        this.context = context;
        this.entity = stickyEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is created on every call.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type is returned for every position.
        return 110;
    }

    public TopDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forumlist_top_detail, parent, false);
        return new TopDetailViewHolder(view);
    }

    public void bindItem(final TopDetailViewHolder holder, final int position) {
        // A null entity would throw here, because bindItem has no null check.
        holder.tagView.setText(entity.getDesc_tag_text());
        holder.title.setText(entity.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());

                // The position is captured at bind time. Since getItemCount is always 1, it refers
                // to the adapter's only row.
                notifyItemChanged(position);

                // The statistic is sent with ad type 0 and the entity's id, not its advert id, and
                // only when advert_id is non-zero.
                if (entity.getAdvert_id() != 0) {
                    AdStatistics.record(context, 0, "8_2", String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class TopDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;
        TextView title;

        public TopDetailViewHolder(View itemView) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.tv_top_title);
            // Despite its id, this view is cast to a TextView, and bind uses it for the tag text.
            this.tagView = (TextView) itemView.findViewById(R.id.img_ding);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
