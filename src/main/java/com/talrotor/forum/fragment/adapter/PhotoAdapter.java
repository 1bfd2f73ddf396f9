/*
 * Shows a horizontal strip of square photo thumbnails built in code, 80dp wide with 3dp side
 * margins. An entry with no address is drawn as a grey square, and an entry with an address loads
 * that image. Taps are forwarded as adapter positions to an optional OnPhotoClickListener.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.entity.my.PhotoInfoEntity;

import java.util.List;

/**
 * 个人资料页的交友照片横条：每格一张方形缩略图；服务器只给了张数没给地址的照片显示为灰色占位。
 * 点击回调 OnPhotoClickListener，能否查看由页面判断。
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    private Context context;
    private List<PhotoInfoEntity> photos;
    private OnPhotoClickListener onPhotoClickListener;

    public PhotoAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The 3dp margin on each side leaves 6dp between neighbouring thumbnails.
        int size = dp(80);
        int gap = dp(3);
        SimpleDraweeView image = new SimpleDraweeView(context);
        // Center crop fills the whole square and trims the longer side of the image.
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(gap, 0, gap, 0);
        image.setLayoutParams(params);
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        String url = photos.get(position).getUrl();
        // With no address the cell becomes a grey square and any image from a previous binding is
        // cleared.
        if (TextUtils.isEmpty(url)) {
            holder.image.setBackgroundColor(Color.parseColor("#e5e5e5"));
            holder.image.setImageURI(Uri.EMPTY);
        } else {
            // The background is reset because a recycled holder may still carry the grey
            // placeholder color.
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            holder.image.setImageURI(Uri.parse(url));
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    // The position is read at tap time, so it stays correct after items move.
                    // RecyclerView reports NO_POSITION (-1) if the item has been removed.
                    onPhotoClickListener.onPhotoClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder is only called when this count is
        // above zero.
        return photos == null ? 0 : photos.size();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        PhotoHolder(SimpleDraweeView itemView) {
            super(itemView);
            this.image = itemView;
        }
    }
}
