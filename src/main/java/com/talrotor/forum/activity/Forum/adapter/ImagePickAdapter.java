/*
 * Shows a one-image picker grid: a list of local file paths plus an "ADD" marker entry drawn as
 * the add-photo tile. Tapping the tile starts PhotoActivity for a single photo, tagged with
 * optionId, with the result going to the hosting activity under
 * ForumPublishActivity.REQUEST_CODE_CLASSIFY_PHOTO. setImages replaces the whole list, and the
 * delete icon on any image resets it to the lone tile.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImagePickAdapter extends RecyclerView.Adapter {

    private List<String> imagePaths;
    private Context context;
    private Activity activity;
    private int optionId;

    public ImagePickAdapter(Activity activity, int optionId) {
        this.activity = activity;
        imagePaths = new ArrayList<>();
        this.context = activity;
        this.activity = activity;
        // Starts with only the marker, so the grid first shows just the add tile.
        imagePaths.add("ADD");
        this.optionId = optionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_forum_classify_image, parent, false);
        return new ImageHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageHolder imageHolder = (ImageHolder) holder;
        final String path = imagePaths.get(position);
        if ("ADD".equals(path)) {
            ImageLoader.loadResizedImage(imageHolder.imageView, "res://" + context.getPackageName() + "/" + R.mipmap.photo_choose_pic, 150, 150);
            imageHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            imageHolder.deleteIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadResizedImage(imageHolder.imageView, "file://" + path, 200, 200);
        }
        imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a real image do nothing; only the marker opens the picker.
                if ("ADD".equals(path)) {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("PHOTO_NUM", 1);
                    intent.putExtra("OPTION_ID", optionId);
                    activity.startActivityForResult(intent, ForumPublishActivity.REQUEST_CODE_CLASSIFY_PHOTO);
                }
            }
        });
        imageHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete removes every image, not just this row's, and restores the lone add tile.
                imagePaths.clear();
                imagePaths.add("ADD");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        SimpleDraweeView deleteIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            deleteIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_pic_del);
        }
    }

    /**
     * The given list is taken as is and the marker is not added back, so a list without "ADD"
     * shows no add tile until an image is deleted.
     */
    public void setImages(List<String> list) {
        imagePaths.clear();
        imagePaths.addAll(list);
        notifyDataSetChanged();
    }
}
