/*
 * Shows one card with an optional header and a horizontal list of items from an
 * InfoFlowMasterEntity. The nested RecyclerView is configured once, inside PictureSlipHolder, with
 * its own InfoFlowMasterAdapter, a horizontal LinearLayoutManager and a view pool passed in from
 * outside. bindData then only toggles the header and hands the entity's items to that holder's
 * adapter.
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.talrotor.forum.util.DensityUtil;

public class PictureSlipDelegate extends BaseDelegateAdapter {

    private Context context;
    private LayoutHelper layoutHelper;
    private int count = 0;
    /**
     * Passed to every holder's nested list, so they share one cache of item views.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    private LayoutInflater inflater;

    private InfoFlowMasterEntity entity;

    public PictureSlipDelegate(Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        // count is fixed at 1 here, so the delegate always reports one card.
        count = 1;
        this.entity = entity;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PictureSlipHolder createHolder(ViewGroup parent, int viewType) {

        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip, parent, false), context, recycledPool);

    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }

    public InfoFlowMasterEntity getEntity() {
        return entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindData((PictureSlipHolder) holder, position, viewType);
    }

    public void bindData(PictureSlipHolder pictureSlipHolder, int position, int viewType) {
        // The header is shown only for show_title 1. With a non-empty direct it also shows the
        // arrow icon and becomes tappable.
        if (entity.getShow_title() == 1) {
            pictureSlipHolder.topLayout.setVisibility(View.VISIBLE);
            pictureSlipHolder.titleView.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())) {
                pictureSlipHolder.rightIcon.setVisibility(View.VISIBLE);
                // The listener is cleared when the direct is empty, so a recycled holder never keeps
                // a click listener bound in an earlier pass.
                pictureSlipHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                pictureSlipHolder.rightIcon.setVisibility(View.GONE);
                pictureSlipHolder.topLayout.setOnClickListener(null);
            }
        } else {
            pictureSlipHolder.topLayout.setVisibility(View.GONE);
        }
        // Runs regardless of the header branch. Each holder owns its adapter, so the items go to
        // the list inside this particular card.
        pictureSlipHolder.adapter.setItems(entity.getItems());

    }

    @Override
    public int getItemCount() {
        return count;
    }


    /**
     * Because the nested list is built in the constructor, a recycled holder keeps its adapter and
     * layout manager, and binds only swap data.
     */
    static class PictureSlipHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        RecyclerView recyclerView;
        TextView titleView;
        ImageView rightIcon;
        InfoFlowMasterAdapter adapter;

        public PictureSlipHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightIcon = (ImageView) itemView.findViewById(R.id.iv_right);

            // One adapter per holder, created with the context the delegate passes in.
            adapter = new InfoFlowMasterAdapter(context);
            recyclerView.setRecycledViewPool(pool);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for the slip layout, keeping its holders apart from other layouts for
        // reuse.
        return 211;
    }
}
