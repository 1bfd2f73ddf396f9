/*
 * Shows a grid of twelve bundled background images and marks the one that matches the user's
 * stored cover with a selection icon. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * and these hand off to inflateHolder and bindBackground. Each image loads at 200x200 into a
 * square drawee. Tapping a tile reports its index to the listener registered through setListener.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrotor.forum.R;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class BgImageAdapter extends RecyclerView.Adapter {
    OnBgSelectListener listener;

    /**
     * The array index is the item position, so cover value n (1 to 12) corresponds to index n - 1.
     */
    private int[] backgroundIds = {
            R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder creates every holder this adapter returns.
        bindBackground((BgImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public BgImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public BgImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_person_bg_img, parent, false);
        return new BgImageViewHolder(itemView);
    }

    public void bindBackground(BgImageViewHolder holder, final int position) {
        // A ratio of 1.0 keeps each tile square whatever width the grid gives it.
        holder.bgImage.setAspectRatio(1.0f);
        // Builds a Fresco resource URI from the drawable id and decodes it at 200x200.
        ImageLoader.loadResizedImage(holder.bgImage, "res:///" + backgroundIds[position], 200, 200);
        int selectPosition = 0;
        int cover = UserManager.getInstance().getCover();
        // Cover values 1 to 12 map to positions 0 to 11, so cover 5 marks position 4. Any other
        // value, including 0 or 20, leaves position 0 marked.
        if (cover > 0 && cover < 13) {
            selectPosition = cover - 1;
        }
        // Both branches set visibility, so a recycled tile never keeps an earlier check.
        if (selectPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        // The position is captured at bind time, and the fixed array keeps it valid. Taps made
        // before setListener are ignored.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return backgroundIds.length;
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public class BgImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView bgImage;
        ImageView selectIcon;

        public BgImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

    public interface OnBgSelectListener {
        void onSelect(int position);
    }
}
