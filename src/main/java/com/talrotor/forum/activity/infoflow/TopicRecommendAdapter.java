/*
 * Inner list adapter that shows recommended topics as images, optionally with a cover carrying the
 * topic name and description. setItems replaces the list and sets hideCover in one step, and every
 * bind reads that flag. When the cover is hidden its texts are also cleared; when it is shown it
 * gets the name wrapped in '#' marks and the description. Taps open the item's direct target
 * unless DensityUtil.isFastClick reports a rapid repeat.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts true, so covers stay hidden until setItems passes false.
     */
    private boolean hideCover = true;
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private Random random;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);

        // Clearing both texts keeps a recycled holder from carrying an earlier topic's name and
        // description while its cover is hidden.
        if (hideCover) {
            viewHolder.coverView.setVisibility(View.GONE);
            viewHolder.nameView.setText("");
            viewHolder.descView.setText("");
        } else {
            viewHolder.coverView.setVisibility(View.VISIBLE);
            // A topic named travel is shown as #travel#; a null name would show as #null#.
            viewHolder.nameView.setText("#" + item.getName() + "#");
            viewHolder.descView.setText(item.getDesc());
        }
        loadImage(viewHolder.imageView, item.getImage());
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtil.isFastClick()) return;
                DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    public void setItems(List<InfoFlowTopicRecommendEntity.ItemsBean> items, boolean hideCover) {
        // Set before notifyDataSetChanged, so the rebind of every row already uses the new flag.
        this.hideCover = hideCover;
        this.items.clear();
        // The caller's list is copied, not kept; a null list makes addAll throw.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private void loadImage(SimpleDraweeView imageView, String imageUrl) {
        // nextInt(7) returns 0 to 6, so placeholderDrawables must have at least seven entries; the
        // same drawable is used as placeholder and as failure image.
        Drawable grayImage = StaticUtil.placeholderDrawables[random.nextInt(7)];
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(grayImage);
        hierarchy.setFailureImage(grayImage);
        // The image is requested at 200 by 150, and a null URL is passed on as the string "null".
        com.talrotor.forum.util.ImageLoader.loadResizedImage(imageView, imageUrl + "", 200, 150);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        SimpleDraweeView imageView;
        TextView nameView;
        TextView descView;
        View coverView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
            descView = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            coverView= itemView.findViewById(R.id.cover);
        }
    }
}
