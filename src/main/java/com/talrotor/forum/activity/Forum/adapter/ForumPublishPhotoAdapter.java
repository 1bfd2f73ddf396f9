/*
 * Shows the post's selected photo paths as a flat list with no header or footer, where the string
 * "add" marks the tile that opens the photo picker. Paths and attaches are parallel lists shared
 * with the caller. Each removal takes the same index from both and from the application's global
 * selection, then ensureAddItem restores the add tile and the list is fully refreshed. Tapping a
 * photo opens its preview, while the delete icon and a long press each play an explosion before
 * removing it.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.explosion.ExplosionField;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.photo.SeeSelectedPhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发帖选中图片列表
 */

public class ForumPublishPhotoAdapter extends RecyclerView.Adapter {

    private Context context;
    private Activity activity;
    private List<String> photoPaths;
    private ExplosionField explosionField;
    private List<AttachesEntity> attaches;

    public ForumPublishPhotoAdapter(Activity activity, List<String> photoPaths, List<AttachesEntity> attaches) {
        this.context = activity;
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.attaches = attaches;
        explosionField = new ExplosionField(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_publish_recyclerview, null);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // There is a single view type, so every holder is an ItemViewHolder.
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.image.setVisibility(View.VISIBLE);

        //显示占位添加角标
        if (photoPaths.get(position).equals("add")) {
            ImageLoader.loadResizedImage(viewHolder.image, "res://" + context.getPackageName() + "/2131558679", 100, 100);

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,PhotoActivity.class);
                    // Whether the picker offers video depends on the forum camera mode, and its
                    // result comes back under request code 520.
                    if(AccountTypeUtils.isVideoEnabled(CameraConfig.CAMERA_USE_MODE.FORUM)){
                        intent.putExtra("SHOW_VIDEO",true);
                    }else{
                        intent.putExtra("SHOW_VIDEO",false);
                    }
                    activity.startActivityForResult(intent,520);
                }
            });
            viewHolder.icon_pic_del.setVisibility(View.GONE);
            LogUtils.logWithTag("ycc", "position:" + position + "add");
        } else {
            viewHolder.icon_pic_del.setVisibility(View.VISIBLE);

            ImageLoader.loadResizedImage(viewHolder.image, "file://" + photoPaths.get(position), 200, 200);

            // Both listeners keep the position from this bind.
            viewHolder.image.setOnClickListener(new PhotoClickListener(position));
            viewHolder.image.setOnLongClickListener(new PhotoLongClickListener(position));

            LogUtils.logWithTag("ycc", "position:" + position + photoPaths.get(position));
        }

        viewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWithTag("deleteClick", "position: "+ position);
                v.setVisibility(View.INVISIBLE);

                explosionField.explode(viewHolder.image);

                // The path is captured rather than the index. A path listed twice resolves to its
                // first copy.
                final String path = photoPaths.get(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The removal index is looked up again when the removal runs.
                        int index = photoPaths.indexOf(path);
                        if (index < 0) {
                            return;
                        }
                        photoPaths.remove(index);
                        // The same index is removed from attaches to keep it aligned with
                        // photoPaths.
                        attaches.remove(index);

                        ensureAddItem();

                        notifyDataSetChanged();

                        //刷新照相列表
                        MyApplication.getmSeletedImg().remove(index);

                    }
                }, 490);

            }
        });
    }

    /**
     * Opens the preview at the bound position under request code 520, the same code the picker
     * uses.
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
            activity.startActivityForResult(intent,520);
        }
    }

    class PhotoLongClickListener implements View.OnLongClickListener {
        private int position;

        public PhotoLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Unlike the delete icon, this removes by the position captured at bind time, without
            // looking the path up again.
            explosionField.explode(v);
            // This waits 1000ms, longer than the delete button's delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新图片列表信息
                    photoPaths.remove(position);
                    attaches.remove(position);

                    ensureAddItem();

                    notifyDataSetChanged();

                    //刷新照相列表
                    MyApplication.getmSeletedImg().remove(position);
                }
            }, 1000);

            // Returning false leaves the long press unconsumed.
            return false;
        }
    }


    /**
     * Appends "add" at the end only when no entry equals it. An empty list gains just the
     * placeholder.
     */
    public void ensureAddItem() {
        boolean hasAdd = false;
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i).equals("add")) {
                hasAdd = true;
            }
        }

        if (!hasAdd) {
            photoPaths.add("add");
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the "add" placeholder, since it is an ordinary entry here.
        return photoPaths.size();
    }

    /**
     * ButterKnife.bind fills both fields, and each is a SimpleDraweeView.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
