/*
 * Binds picture tiles, each with an image, a title over a coloured cover, and a badge driven by
 * the item's subscript value. Tapping a tile navigates through jumpByDirect and records the item
 * id with StatisticsCollector. A placeholder flag, passed to setItems together with the items,
 * switches every tile to a plain look: no cover, an empty title, and a fixed colour as placeholder
 * and failure image. DensityUtil also drives the badge. A subscript of 1 shows a badge until that
 * id is marked read, which happens after a jump that returns 0.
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.StatisticsCollector;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPictureSlipAdapter extends RecyclerView.Adapter {

    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Applies to the whole list at once; setItems sets it, and both onBindViewHolder and loadImage
     * read it.
     */
    private boolean placeholder = false;

    public InfoFlowPictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PictureSlipViewHolder viewHolder = (PictureSlipViewHolder) holder;

        // The item is read before the placeholder check, so a placeholder list still needs one
        // entry per tile to supply the icon, subscript and click target.
        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);
        if (placeholder) {
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.title.setText("");
        } else {
            viewHolder.cover.setVisibility(View.VISIBLE);
            // Cover backgrounds cycle by position. For example, with four backgrounds, position 5
            // uses index 5 % 4 = 1.
            viewHolder.cover.setBackgroundResource(StaticUtil.coverBackgrounds[position % StaticUtil.coverBackgrounds.length]);
            viewHolder.title.setText(item.getTitle());
        }
        loadImage(viewHolder.icon, item.getIcon(), position);
        // A subscript of 1 shows a badge only while DensityUtil reports the id unread. A subscript
        // of 2 always shows a badge. Any other value hides it.
        if (item.getSubscript() == 1) {
            if (DensityUtil.isSubscriptRead(item.getId())) {
                viewHolder.badge.setVisibility(View.GONE);
            } else {
                viewHolder.badge.setVisibility(View.VISIBLE);
                viewHolder.badge.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setText("最热");
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtil.isFastDoubleClick()) {
                    return;
                }
                // Only a jumpByDirect result of 0 on a subscript-1 item clears the badge. The id
                // is stored as read and the item's subscript is set to 0, so later binds take the
                // hidden branch. Then only this row is rebound.
                if (DensityUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login()) == 0 && item.getSubscript() == 1) {
                    DensityUtil.markSubscriptRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                // Recorded on every tap that passes the double-click check, whatever jumpByDirect
                // returned.
                StatisticsCollector.getInstance().recordItem(item.getId());
            }
        });

    }

    /**
     * The flag is set before notifyDataSetChanged so that the rebind sees the new mode.
     */
    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items, boolean placeholder) {
        this.placeholder = placeholder;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void loadImage(SimpleDraweeView sdv, String url, int position) {
        GenericDraweeHierarchy hierarchy = sdv.getHierarchy();
        if (placeholder) {
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            // In normal mode the placeholder and failure image share one drawable chosen from the
            // tile's position.
            Drawable drawable = StaticUtil.placeholderDrawables[position % StaticUtil.coverBackgrounds.length];
            hierarchy.setPlaceholderImage(drawable);
            hierarchy.setFailureImage(drawable);
        }
        // The hierarchy is configured before the request so that the chosen placeholder shows
        // while the 400x400 image loads. Concatenating with an empty string passes a null URL as
        // the text "null".
        ImageLoader.loadResizedImage(sdv, url + "", 400, 400);
    }

    @Override
    public int getItemViewType(int position) {
        return 1001;
    }

    class PictureSlipViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout root;
        SimpleDraweeView icon;
        TextView title;
        TextView badge;
        View cover;

        public PictureSlipViewHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            icon =  (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            badge = (TextView) itemView.findViewById(R.id.tv_subscript);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
