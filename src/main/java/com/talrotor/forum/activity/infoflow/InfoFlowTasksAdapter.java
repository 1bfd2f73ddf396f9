/*
 * Shows one block made of an optional title header and up to three picture tiles taken from an
 * entity's item list. The adapter reports a single row. bindItem forwards to bindViewHolder, which
 * fills the header from show_title, title and direct, then binds the first three items into the
 * holder's fixed title and image arrays. Header taps and tile taps each call
 * DensityUtil.jumpByDirect with the tapped object's direct and need_login values.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class InfoFlowTasksAdapter extends BaseDelegateAdapter {
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and never changed, so the block is always a single row.
     */
    private int count = 0;
    private LayoutInflater inflater;
    private InfoFlowTasksEntity entity;
    private Context context;
    private Random random;

    public InfoFlowTasksAdapter(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        count = 1;
        this.entity = entity;
        random = new Random();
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

    public TasksViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TasksViewHolder(inflater.inflate(R.layout.item_picture_tasks, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int wrappedPosition, int realPosition){
        bindViewHolder((TasksViewHolder)viewHolder, wrappedPosition, realPosition);
    }


    public InfoFlowTasksEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(TasksViewHolder viewHolder, final int position, int offsetTotal) {
        // A null entity leaves the recycled holder exactly as its previous bind left it.
        if (entity == null) {
            return;
        }
        final int show_title = entity.getShow_title();
        // Only show_title 1 shows the header. Within it, an empty or null direct hides the arrow
        // and installs no new listener.
        if (show_title == 1) {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(entity.getTitle());
            if (!TextUtils.isEmpty(entity.getDirect())) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.jumpByDirect(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                viewHolder.arrowView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.topLayout.setVisibility(View.GONE);
        }
        final List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
        // With no items the header is still bound, but the tiles are left untouched.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The holder has exactly three tile slots, so items after index 2 are skipped; with 5
            // items, only indexes 0, 1 and 2 are bound.
            if (i <= 2) {
                final InfoFlowTasksEntity.ItemsBean item = items.get(i);
                viewHolder.titles[i].setText(item.getTitle());
                // Appending an empty string hands loadImage a String even when the image is null.
                loadImage(viewHolder.images[i], item.getImage() + "", i);
                viewHolder.images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 216;
    }

    static class TasksViewHolder extends RecyclerView.ViewHolder {
        /**
         * Slot i of titles and slot i of images belong to the same tile; the constructor fills
         * both arrays in that pairing.
         */
        TextView[] titles = new TextView[3];
        SimpleDraweeView[] images = new SimpleDraweeView[3];
        ConstraintLayout topLayout;
        ImageView arrowView;
        TextView titleView;

        public TasksViewHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_right);
            titles[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            images[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            titles[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            images[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            titles[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            images[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    private void loadImage(SimpleDraweeView view, String url, int position) {
        // Only positions 0 to 2 arrive here, so position & 7 is the position itself and each tile
        // slot always gets the same placeholder. That placeholder is scaled with FIT_XY for both
        // loading and failure before the image is requested at 300 by 500.
        Drawable placeHolder = StaticUtil.placeholderDrawables[position & 7];
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeHolder, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(placeHolder, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        ImageLoader.loadResizedImage(view, url, 300, 500);
    }
}
