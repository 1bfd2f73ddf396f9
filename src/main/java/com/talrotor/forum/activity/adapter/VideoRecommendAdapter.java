/*
 * Shows recommended videos as cover images from a list the caller supplies and keeps, and opens
 * the video detail screen when a cover is tapped. The tap passes the tile's on-screen position and
 * size along with the video id and a recommend flag, so the detail screen learns where the tile
 * was drawn.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VideoRecommendAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<PaiRecommendVideoEntity> videos;

    public VideoRecommendAdapter(Context context, List<PaiRecommendVideoEntity> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.item_video_recommend,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoHolder){
            final VideoHolder videoHolder = (VideoHolder)holder;
            // The cover url is parsed straight into a Uri for the drawee view.
            videoHolder.coverView.setImageURI(Uri.parse(videos.get(position).getImgUrl()));
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // getLocationOnScreen fills x then y, which are sent as target_x and target_y
                    // together with the tile's current width and height.
                    int[] location = new int[2];
                    videoHolder.itemView.getLocationOnScreen(location);
                    intent.putExtra("target_x", location[0]);
                    intent.putExtra("target_y", location[1]);
                    intent.putExtra("target_width", videoHolder.itemView.getWidth());
                    intent.putExtra("target_height", videoHolder.itemView.getHeight());
                    // The id is passed as a string by prefixing an empty string.
                    intent.putExtra("id",""+videos.get(position).getId());
                    intent.putExtra("recommend",true);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        public VideoHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
