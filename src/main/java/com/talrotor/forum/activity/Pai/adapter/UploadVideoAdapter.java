/*
 * Lists local videos that are being compressed or uploaded. Each row is found by its id through
 * indexOfId. The mark and update methods change a row's state (1 for compressing, 2 for uploading)
 * and its progress, then refresh the list. One progress bar covers both phases: compression fills
 * 0 to 50 and upload fills 50 to 100. Rows are removed by id once finished.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.video.VideoUploadStateEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>正在上传的视频</p>
 */

public class UploadVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * setVideoList replaces this with the caller's list, and getVideoList hands back that same
     * reference.
     */
    private List<VideoUploadStateEntity> videoList = new ArrayList<>();

    public UploadVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false);
        return new UploadVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UploadVideoViewHolder) {
            VideoUploadStateEntity entity = videoList.get(position);
            UploadVideoViewHolder viewHolder = (UploadVideoViewHolder) holder;
            viewHolder.sdvCover.setImageURI(Uri.parse("file://" + entity.getPath()));
            viewHolder.tvDuration.setText(entity.getDuration());
            // For states other than 1 and 2, the state text, progress bar and size text keep
            // whatever a recycled holder last showed.
            if (entity.getState() == 1) {
                viewHolder.tvState.setText("压缩中...");
                // Compression progress from 0 to 1 maps onto the first half of the bar. For
                // example, 0.4 gives 20, and any value above 1 is capped at 50.
                viewHolder.progressbar.setProgress(entity.getCompressProgress() <= 1 ? (int)(entity.getCompressProgress()*50) : 50);
                viewHolder.tvSize.setText("等待上传");
            } else if (entity.getState() == 2) {
                viewHolder.tvState.setText("上传中...");
                // Upload progress maps onto the second half. For example, 0.4 gives 70, and any
                // value above 1 gives 100.
                viewHolder.progressbar.setProgress(entity.getUploadProgress() <= 1 ? (int)(entity.getUploadProgress()*50+50) : 100);
                // Sizes are truncated to whole KB. For example, 2048.7 at 0.5 shows 1024KB/2048KB.
                viewHolder.tvSize.setText((int)(entity.getFileSize()*entity.getUploadProgress()) + "KB/" + (int)( entity.getFileSize())+"KB");
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void setVideoList(List<VideoUploadStateEntity> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    /**
     * 设置状态为压缩中
     */
    public void markCompressing(long id) {
        // An unknown id is ignored, so late callbacks for removed videos do nothing.
        int index = indexOfId(id);
        if (index < 0) {
            return;
        }
        videoList.get(index).setState(1);
        notifyDataSetChanged();
    }

    /**
     * 设置状态为上传中
     */
    public void markUploading(long id, double fileSize) {
        int index = indexOfId(id);
        if (index < 0) {
            return;
        }
        videoList.get(index).setState(2);
        // The stored size is what the uploading row uses to compute its KB text.
        videoList.get(index).setFileSize(fileSize);
        notifyDataSetChanged();
    }

    /**
     * 更新并显示压缩进度条
     */
    public void updateCompressProgress(long id, double progress) {
        int index = indexOfId(id);
        if (index < 0) {
            return;
        }

        // The state is set along with the progress, so a progress update alone also moves the row
        // into its phase.
        videoList.get(index).setState(1);
        videoList.get(index).setCompressProgress(progress);
        notifyDataSetChanged();

    }

    /**
     * 更新并显示上传进度条
     */
    public void updateUploadProgress(long id, double progress) {
        int index = indexOfId(id);
        if (index < 0) {
            return;
        }

        videoList.get(index).setState(2);
        videoList.get(index).setUploadProgress(progress);
        notifyDataSetChanged();
    }



    /**
     * 删除指定id的视频信息
     */
    public void removeVideo(long id) {
        int index = indexOfId(id);
        if (index < 0) {
            return;
        }

        videoList.remove(index);
        // Only the removed row is animated out, and later rows shift up by one.
        notifyItemRemoved(index);
    }

    public List<VideoUploadStateEntity> getVideoList() {
        return videoList;
    }

    /**
     * Linear scan that returns the first matching index, or -1 when no row has that id.
     */
    public int indexOfId(long id) {
        int index = -1;
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getId() == id) {
                index = i;
                break;
            }
        }

        return index;
    }


    class UploadVideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv_cover)
        SimpleDraweeView sdvCover;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.progressbar)
        ProgressBar progressbar;


        public UploadVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
