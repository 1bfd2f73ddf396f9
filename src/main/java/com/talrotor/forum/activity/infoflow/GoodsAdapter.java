/*
 * Inner list adapter that renders goods items, each with a title, a price line, a resized image
 * and an optional colored tag with a darker triangle beside it. setItems copies the given list
 * into the adapter's own list and refreshes every row; binding reads that list by position. The
 * tag color comes from the item's color string, with or without a leading '#', and falls back to a
 * color resource when parsing fails. The triangle uses the same hue and saturation at lower
 * brightness. A tap opens the item's direct target unless DensityUtil.isFastClick reports a rapid
 * repeat.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.wedgit.TriangleView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    /**
     * One Random per adapter, used to pick a placeholder for each image load.
     */
    private Random random;

    public GoodsAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        final InfoFlowGoodsEntity.ItemsBean item = items.get(position);

        // Tag and triangle are hidden or shown together, so a holder reused for an untagged item
        // does not show an earlier item's tag.
        if (TextUtils.isEmpty(item.getTag_text())) {
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.arrowView.setVisibility(View.GONE);
        } else {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText(item.getTag_text());
            int tagColor = parseTagColor(item);
            viewHolder.tagView.setBackgroundColor(tagColor);
            viewHolder.arrowView.setColor(dimColor(tagColor));
        }
        viewHolder.titleView.setText(item.getTitle());
        // The price goes into the view held as descView.
        viewHolder.descView.setText(item.getPrice());
        loadImage(viewHolder.imageView, item.getImage());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtil.isFastClick()) return;
                DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * Accepts "336699" or "#336699": the first gets '#' prepended, and both parse to the same
     * color. Any exception, including a null color string or text that Color.parseColor rejects,
     * falls back to the color_ff5c36 resource.
     */
    private int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int tagColor = 0;
        try {
            if (item.getTag_color().contains("#")) {
                tagColor = Color.parseColor(item.getTag_color());
            } else {
                tagColor = Color.parseColor("#" + item.getTag_color());
            }
        } catch (Exception e) {
            tagColor = context.getResources().getColor(R.color.color_ff5c36);
        }
        return tagColor;
    }

    /**
     * Keeps hue and saturation and forces the HSV value to 0.6, giving an opaque darker shade; for
     * example pure red 0xFFFF0000 becomes 0xFF990000, since 255 times 0.6 is 153.
     */
    private int dimColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 0.6f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list are
     * not seen until setItems is called again; a null argument makes addAll throw.
     */
    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private void loadImage(SimpleDraweeView imageView, String imageUrl) {
        // nextInt(7) yields 0 to 6, so placeholderDrawables must hold at least seven entries; the
        // same drawable serves as placeholder and failure image.
        Drawable grayImage = StaticUtil.placeholderDrawables[random.nextInt(7)];
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(grayImage);
        hierarchy.setFailureImage(grayImage);
        // Appending "" turns a null URL into the string "null" instead of passing null; the image
        // is requested at 200 by 200.
        ImageLoader.loadResizedImage(imageView, imageUrl + "", 200, 200);
    }

    @Override
    public int getItemViewType(int position) {
        return 1006;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView descView;
        SimpleDraweeView imageView;
        TextView titleView;
        TextView tagView;
        TriangleView arrowView;
        View rootView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            tagView = (TextView) itemView.findViewById(R.id.tv_subscript);
            arrowView = (TriangleView) itemView.findViewById(R.id.iv_arrow);
            rootView = itemView;
        }
    }
}
