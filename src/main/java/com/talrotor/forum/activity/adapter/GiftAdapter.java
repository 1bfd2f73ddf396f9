/*
 * Shows each gift's count and cover image in a grid of rows whose contents setGifts replaces as a
 * whole.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.gift.GiftDataEntity;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GiftDataEntity> gifts;

    public GiftAdapter(Context context) {
        this.context = context;
        gifts = new ArrayList<GiftDataEntity>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding a row is printed and swallowed, leaving that row showing
        // whatever the recycled view last held.
        try {
            GiftDataEntity gift = gifts.get(position);
            GiftViewHolder viewHolder = (GiftViewHolder) holder;
            viewHolder.numView.setText(gift.getNum() + "");
            // Concatenating "" turns a null cover into the string "null"; the image is requested
            // resized to 100 by 100.
            ImageLoader.loadResizedImage(viewHolder.coverView, gift.getCover() + "", 100, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public GiftViewHolder(View itemView) {
            super(itemView);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
        }

        TextView numView;
        SimpleDraweeView coverView;
    }

    /**
     * A null list is ignored and the current gifts stay. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list do not affect it.
     */
    public void setGifts(List<GiftDataEntity> gifts) {
        if (gifts != null) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

}
