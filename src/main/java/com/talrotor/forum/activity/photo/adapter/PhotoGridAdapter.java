package com.talrotor.forum.activity.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.entity.my.PhotoInfoEntity;

import java.util.List;

/**
 * 交友照片宫格：每格一张方形缩略图，点击回调 OnItemClickListener（位置由页面处理是否可查看）。
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<PhotoInfoEntity> photos;
    private OnItemClickListener onItemClickListener;

    public PhotoGridAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        params.setMargins(gap, gap, gap, gap);
        image.setLayoutParams(params);
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        PhotoInfoEntity info = photos.get(position);
        String url = info.getUrl();
        holder.image.setImageURI(url == null ? Uri.EMPTY : Uri.parse(url));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        PhotoHolder(SimpleDraweeView itemView) {
            super(itemView);
            this.image = itemView;
        }
    }
}
