/*
 * Shows one block made of an optional title header above a horizontal list of recommended entries.
 * bindViewHolder sets the header from show_title, title and direct, then hands the entity's items
 * to the holder's TopicRecommendAdapter along with a flag derived from show_layer. Each holder
 * builds its own inner adapter and horizontal LinearLayoutManager but uses the RecycledViewPool
 * passed into this adapter, so inner rows can be reused across blocks built with the same pool.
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.util.DensityUtil;

public class InfoFlowTopicRecommendAdapter extends BaseDelegateAdapter {
    private LayoutHelper layoutHelper;
    private int count = 0;
    private LayoutInflater inflater;
    private InfoFlowTopicRecommendEntity entity;
    private Context context;
    private RecyclerView.RecycledViewPool viewPool;

    public InfoFlowTopicRecommendAdapter(Context context, InfoFlowTopicRecommendEntity entity, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // Set here and never changed, so getItemCount always reports one row.
        count = 1;
        this.entity = entity;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }



    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicRecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates item_picture_slip and gives the holder the context and shared pool it needs to
        // build its inner list.
        return new TopicRecommendViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, viewPool);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int wrappedPosition, int realPosition){
        bindViewHolder((TopicRecommendViewHolder)viewHolder, wrappedPosition, realPosition);
    }


    public InfoFlowTopicRecommendEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(TopicRecommendViewHolder viewHolder, final int position, int offsetTotal) {
        // entity is dereferenced without a check, so it must be non-null before any bind.
        final int show_title = entity.getShow_title();
        if (show_title == 1) {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(entity.getTitle());
            // The arrow and the header tap exist only when direct is non-empty. The tap always
            // passes false for the login flag instead of reading one from the entity.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.jumpByDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                viewHolder.arrowView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.topLayout.setVisibility(View.GONE);
        }
        final int show_layout = entity.getShow_layer();
        // The flag is true only when show_layer is 0; any other value passes false.
        viewHolder.innerAdapter.setItems(entity.getItems(), show_layout == 0);
    }

    @Override
    public int getItemViewType(int position) {
        return 212;
    }

    static class TopicRecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView arrowView;
        RecyclerView recyclerView;
        ConstraintLayout topLayout;
        TopicRecommendAdapter innerAdapter;
        TextView titleView;

        public TopicRecommendViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            innerAdapter = new TopicRecommendAdapter(context);
            recyclerView.setRecycledViewPool(viewPool);
            // A horizontal, non-reversed layout makes the inner items scroll sideways within the
            // block.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(innerAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
