/*
 * Inner list adapter that shows recommended sections, each as an image and a name. setItems copies
 * the list and refreshes all rows. Each bind loads the image over a randomly chosen placeholder
 * stretched to fill the view, sets the name and wires a tap to open the item's direct target
 * unless DensityUtil.isFastClick reports a rapid repeat.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SectionRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    /**
     * Shared by every bind to choose among the placeholder drawables.
     */
    private Random random;

    public SectionRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder viewHolder = (SectionViewHolder) holder;
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);

        loadImage(viewHolder.imageView, item.getImage());
        // The section's name, not a title field, fills titleView.
        viewHolder.titleView.setText(item.getName());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtil.isFastClick()) return;
                DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * Copies into the adapter's own list, so the caller's list is not kept; passing null makes
     * addAll throw.
     */
    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private void loadImage(SimpleDraweeView imageView, String imageUrl) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // nextInt(7) gives 0 to 6, so placeholderDrawables needs at least seven entries.
        Drawable grayImage = StaticUtil.placeholderDrawables[random.nextInt(7)];
        // FIT_XY stretches the placeholder and the failure image to the view's bounds, whatever
        // their aspect ratio.
        hierarchy.setPlaceholderImage(grayImage, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(grayImage, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        // A null URL becomes the string "null" through the concatenation; images are requested at
        // 100 by 100, half the size the goods list uses.
        com.talrotor.forum.util.ImageLoader.loadResizedImage(imageView, imageUrl + "", 100, 100);
    }

    @Override
    public int getItemViewType(int position) {
        return 1005;
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView titleView;
        View rootView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
