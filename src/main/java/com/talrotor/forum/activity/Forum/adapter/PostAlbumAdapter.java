/*
 * Shows the photos picked for a forum post as a grid of tiles with one trailing add tile, and
 * displays at most nine photos. The list of file paths is the only data, and setPhotos,
 * clearPhotos and removePhoto each change it and then redraw every row. Tapping the add tile or a
 * photo starts an activity for result on the host Activity, so the results return to that
 * Activity. Removing a photo also drops its path from the app-wide selection held by
 * MyApplication.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.photo.SeeSelectedPhotoActivity;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PostAlbumAdapter extends RecyclerView.Adapter {
    /**
     * Local file paths in display order. A row's adapter position is its index here, and the
     * trailing add tile sits at index photoPaths.size().
     */
    List<String> photoPaths = new ArrayList<>();

    Context context;
    Activity activity;

    public PostAlbumAdapter(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder vh = (ItemViewHolder) holder;
        // With at most eight photos the count is at most nine, so the last slot is the add tile.
        // For example, three photos give a count of 4: positions 0 to 2 show photos and position 3
        // is the add tile.
        if (getItemCount() <= 9) {
            vh.image.setVisibility(View.VISIBLE);
            if (position + 1 == getItemCount()) {
                vh.icon_pic_del.setVisibility(View.GONE);
                vh.image.setOnLongClickListener(null);
                // The add tile hides the delete badge and clears any long-click listener that a
                // recycled photo row left behind.
                ImageLoader.loadResizedImage(vh.image, "res://" + context.getPackageName() + "/2131558679", 150, 150);
                vh.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivityForResult(new Intent(context, PhotoActivity.class), SystemPostActivity.REQUEST_CODE_PHOTO);
                    }
                });
                LogUtils.logObjectWithTag("ycc", "position:" + position + "add");
            } else {
                ImageLoader.loadResizedImage(vh.image, "file://" + photoPaths.get(position), 200, 200);
                vh.image.setOnClickListener(new PhotoClickListener(position));
                vh.image.setOnLongClickListener(new ImageLongClickListener(position));
                LogUtils.logObjectWithTag("ycc", "position:" + position + photoPaths.get(position));
                vh.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });
                vh.icon_pic_del.setVisibility(View.VISIBLE);
            }
        } else {
            // With nine or more photos the add slot is hidden. Nine photos give a count of 10:
            // positions 0 to 8 show photos, and position 9 and any later photo are hidden.
            if (position < 9) {
                vh.image.setVisibility(View.VISIBLE);
                vh.icon_pic_del.setVisibility(View.VISIBLE);

                ImageLoader.loadResizedImage(vh.image, "file://" + photoPaths.get(position), 200, 200);

                vh.image.setOnClickListener(new PhotoClickListener(position));
                vh.image.setOnLongClickListener(new ImageLongClickListener(position));

                vh.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePhoto(position);
                    }
                });
            } else {
                vh.image.setVisibility(View.GONE);
                vh.icon_pic_del.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile, so an empty list still shows a single tile.
        return photoPaths.size() + 1;
    }

    public void setPhotos(List<String> photoPath) {
        photoPaths.clear();
        // Copies the given paths into the adapter's own list, so later changes to the caller's
        // list are not seen until setPhotos runs again.
        photoPaths.addAll(0, photoPath);
        notifyDataSetChanged();
    }

    public void clearPhotos() {
        photoPaths.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)
        SimpleDraweeView image;

        @BindView(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Opens the preview screen for the tapped photo, passing its index as the position extra and
     * using request code 720.
     */
    class PhotoClickListener implements View.OnClickListener {
        private int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 720);
        }
    }

    class ImageLongClickListener implements View.OnLongClickListener {
        private int position;

        public ImageLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            removePhoto(position);
            return false;
        }
    }

    /**
     * Removes by index, then rebinds every row with notifyDataSetChanged. The click, long-click
     * and delete listeners captured their position at bind time, so the full rebind gives them the
     * shifted indices.
     */
    private void removePhoto(int position) {
        String path = photoPaths.get(position);
        photoPaths.remove(position);
        notifyDataSetChanged();

        //移除被选对象
        MyApplication.getInstance().getmSeletedImg().remove(path);
    }

}
