/*
 * Shows a list of card entries, each as a row with an optional badge, a title, a description and
 * an icon, and opens an entry's target when it is tapped. setItems replaces the adapter's own list
 * and refreshes every row; onBindViewHolder reads that list by position, fills a CardViewHolder
 * and installs a click listener. The tap handler can clear an item's subscript in the shared item
 * object and rebind just that row, so the badge branches in onBindViewHolder and the click logic
 * must agree on the subscript values 1 and 2.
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
import com.talrotor.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.StatisticsCollector;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own copy of the entries; it is never null because the constructor creates it
     * and setItems only clears and refills it.
     */
    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item = items.get(position);

        // Subscript 1 shows a badge only until the item id is marked read, and 2 always shows its
        // badge. Any other value hides it, including the 0 written after a tap. Every branch sets
        // visibility because holders are recycled between rows.
        if (item.getSubscript() == 1) {
            if (DensityUtil.isItemRead(item.getId())) {
                cardHolder.subscriptView.setVisibility(View.GONE);
            } else {
                cardHolder.subscriptView.setVisibility(View.VISIBLE);
                cardHolder.subscriptView.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            cardHolder.subscriptView.setVisibility(View.VISIBLE);
            cardHolder.subscriptView.setText("最热");
        } else {
            cardHolder.subscriptView.setVisibility(View.GONE);
        }
        cardHolder.titleView.setText(item.getTitle());
        cardHolder.descView.setText(item.getDesc());
        loadImage(cardHolder.iconView, item.getIcon());
        cardHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the double-click guard rejects skip both the navigation and the
                // statistics record.
                if (DensityUtil.isFastDoubleClick()) {
                    return;
                }
                int hint = DensityUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
                // Only a jump that returns 0 on a subscript-1 item marks it read and clears its
                // subscript, so the rebind from notifyItemChanged falls into the hiding branch.
                // The statistics call below runs whether or not the jump returned 0.
                if (hint == 0 && item.getSubscript() == 1) {
                    DensityUtil.markItemRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                StatisticsCollector.getInstance().recordItem(item.getId()); //点击时统计
            }
        });
    }

    public void setItems(List<InfoFlowCardEntity.ItemsBean> items) {
        // Copies the caller's entries instead of keeping the list itself, so later changes to that
        // list do not reach the adapter; a null argument throws from addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share type 1002, which matches the single layout inflated in
        // onCreateViewHolder.
        return 1002;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView subscriptView;
        TextView titleView;
        TextView descView;
        SimpleDraweeView iconView;

        public CardViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subscriptView = (TextView) itemView.findViewById(R.id.tv_subscript);
            rootView = itemView;
        }
    }

    private void loadImage(SimpleDraweeView view, String url) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Picks one of the first seven placeholder drawables at random on each bind, and uses it
        // for both the loading and the failure image.
        Drawable placeHolder = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeHolder);
        hierarchy.setFailureImage(placeHolder);
        ImageLoader.loadResizedImage(view, url + "", 400, 400);
    }
}
