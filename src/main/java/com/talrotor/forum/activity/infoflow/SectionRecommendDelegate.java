/*
 * Supplies one section-recommend block to a vlayout delegate list: an optional title bar above a
 * horizontal list of sections from a single InfoFlowSectionRecommendEntity. The class extends the
 * raw BaseDelegateAdapter, so the generic overrides cast to SectionViewHolder and forward to the
 * typed createHolder and bindItem methods. Each holder owns a SectionRecommendAdapter on a
 * horizontal LinearLayoutManager that shares the given view pool. Binding only toggles the title
 * bar and replaces the inner items. There is always exactly one row, with view type 214.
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.talrotor.forum.util.DensityUtil;

/**
 * 版块推荐
 *
 */

public class SectionRecommendDelegate extends BaseDelegateAdapter {
    private Context context;
    private LayoutInflater inflater;

    private LayoutHelper layoutHelper;

    /**
     * Set to 1 in the constructor and never changed.
     */
    private int itemCount = 0;

    private InfoFlowSectionRecommendEntity entity;
    /**
     * Given to every holder so their inner lists share one recycled view pool.
     */
    private RecyclerView.RecycledViewPool pool;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        // Because the cast gives the static type SectionViewHolder, this calls the typed overload
        // below rather than itself; a holder of any other class throws ClassCastException here.
        bindItem((SectionViewHolder)holder, position, relativePosition);
    }

    @Override
    public Object isLoadMore() {
        // Returns the entity bound at construction, the same value as getEntity.
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Forwards to createHolder, so the holder type stays SectionViewHolder despite the raw
        // superclass.
        return createHolder(parent, viewType);
    }

    /**
     * The block is the same as the picture strip and uses the same item_picture_slip layout, but
     * its inner adapter lists sections. It shares the given view pool.
     */
    public SectionRecommendDelegate(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        // One helper is created here and returned by every onCreateLayoutHelper call.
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
        // Fixed view type for section recommend. It must differ from the picture strip's 202, even
        // though the layout is the same, because the holder classes differ.
        return 214;
    }

    public SectionViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, pool);
    }

    public InfoFlowSectionRecommendEntity getEntity() {
        return entity;
    }

    /**
     * position and relativePosition are not used. The title bar and the inner list are rebuilt
     * from the entity on each bind.
     */
    public void bindItem(final SectionViewHolder holder, final int position, final int relativePosition) {
        // Any show_title value other than 1, including 0, hides the title bar.
        if (entity.getShow_title() == 1) {
            holder.top.setVisibility(View.VISIBLE);
            // The title text is set only in this branch, so a hidden bar may hold text from an
            // earlier bind.
            holder.title.setText(entity.getTitle());

            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.rightIcon.setVisibility(View.VISIBLE);

                // The listener is added only when a direct target is set. It is never cleared when
                // the target is empty, so a recycled holder may keep an old one.
                holder.top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the picture strip, this passes false instead of the entity's
                        // need_login value.
                        DensityUtil.openDirect(context, entity.getDirect(), false);
                    }
                });
            } else {
                holder.rightIcon.setVisibility(View.GONE);
            }

        } else {
            // Hiding the bar leaves rightIcon and any earlier click listener untouched.
            holder.top.setVisibility(View.GONE);
        }

        // Runs on every bind, whatever the title state, so the inner list always shows this
        // entity's items.
        holder.adapter.setItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout top;
        ImageView rightIcon;
        TextView title;
        RecyclerView recyclerView;
        SectionRecommendAdapter adapter;

        public SectionViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);

            // findViewById here relies on the generic return type, so no casts are needed; the ids
            // come from item_picture_slip.
            this.top = itemView.findViewById(R.id.top);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.rightIcon = itemView.findViewById(R.id.iv_right);

            adapter = new SectionRecommendAdapter(context);
            // The pool is shared with the other horizontal strips, so inner item views can be
            // recycled across blocks.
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
