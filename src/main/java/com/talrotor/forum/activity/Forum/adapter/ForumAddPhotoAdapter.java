/*
 * Shows a forum post's attachments as square thumbnails between a fixed spacer header and footer,
 * with an "add" tile for picking more. The entity list is shared with the caller and changed here.
 * An entry whose URL is the string "add" acts as the add tile, and ensureAddItem appends one again
 * after a deletion. Binding a video path that does not end in comp.mp4 sets the application-wide
 * compressing flag and sends a message to the handler, and the add tile refuses taps while that
 * flag is set. Deleting an item plays an explosion on its image, then removes the entry after a
 * delay and refreshes the whole list.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.Forum.explosion.ExplosionField;
import com.talrotor.forum.activity.Pai.VideoPlayActivity;
import com.talrotor.forum.activity.photo.SeeSelectedPhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖添加的九宫格图片
 */

public class ForumAddPhotoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Only passed on, as ADD_POSITION, in the bundles and intents this adapter builds.
     */
    private int addPosition;
    /**
     * Held by reference, so removals and appended "add" entries here also change the caller's
     * list. An adapter position maps to an index in it by subtracting headerCount.
     */
    private List<ForumQiNiuKeyEntity> qiniuKeyEntities;
    private int selectedPosition;
    private ExplosionField explosionField;
    private Activity activity;
    /**
     * Receives MSG_HIDE_KEYBROAD when the add tile opens the picker, and MSG_COMPRESS_ING when an
     * uncompressed video is bound.
     */
    private Handler handler;

    /**
     * Read once at construction; each tile is a quarter of this width minus 14 px on each side.
     */
    private int screenWidth;
    /**
     * Set to true the first time the add tile opens the picker and never reset here; sent to the
     * handler as IS_DELETE with each compress message.
     */
    private boolean isDelete;

    /**
     * getItemCount, getItemViewType and every position - headerCount offset depend on these two
     * counts.
     */
    private int headerCount = 1;  //头部view 的数量
    private int footerCount = 1;  //底部view 的数量

    public ForumAddPhotoAdapter(Activity activity, List<ForumQiNiuKeyEntity> list, int position, Handler handler) {
        qiniuKeyEntities = list;
        context = activity;
        this.activity = activity;
        explosionField = new ExplosionField(activity);
        addPosition = position;
        this.handler = handler;
        // A later change of screen width is not picked up, because the width is read only here.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /*
    返回不同类型的view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gives the header, headerCount gives a content tile and 2 gives the footer.
        // The content check matches type 1 from getItemViewType only while headerCount is 1; any
        // other type falls through to null.
        try {
            //头部 header
            if (viewType == 0) {
                View header = new View(context);
                // The spacer is 7 dp wide, and -1 is MATCH_PARENT for the height.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 7), -1);
                header.setLayoutParams(layoutParams);
                return new HeaderViewHolder(header);
            }

            // 内容 content view ,即图片
            else if (viewType == headerCount) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_forum_add_recyclerview, parent, false);

                return new ItemViewHolder(view);
            }

            // 底部 footer
            else if (viewType == 2) {
                View footer = new View(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 7), -1);
                footer.setLayoutParams(layoutParams);
                return new FooterViewHolder(footer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and footer holders are plain spacers, so nothing is bound for them.
        if (holder instanceof ItemViewHolder) {
            // Example: adapter position 1 maps to list index 0, the first entry.
            final ForumQiNiuKeyEntity entity = qiniuKeyEntities.get(position - headerCount);
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.image.setVisibility(View.VISIBLE);

            // Example: a screen 1080 px wide gives 1080/4 - 14 = 256 px tiles.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth/4 - 14, screenWidth / 4 - 14);
            itemHolder.fl_content.setLayoutParams(layoutParams);

            // Rebuilt on every bind, this holds every URL except the "add" placeholder, in list
            // order, and both click listeners below capture it.
            final List<String> imagePathList = new ArrayList<>();

            for (int i = 0; i < qiniuKeyEntities.size(); i++) {
                if(!"add".equals(qiniuKeyEntities.get(i).getUrl())){
                    imagePathList.add(qiniuKeyEntities.get(i).getUrl());
                }
            }

            //显示占位添加角标
            if (entity.getUrl().equals("add")) {
                ImageLoader.loadResizedImage(itemHolder.image, "res://" + context.getPackageName() + "/2131558679", 150, 150);

                itemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking stays blocked while a video bound here is flagged as
                        // compressing.
                        if (MyApplication.getInstance().isComressing()) {
                            Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Example: with an upload limit of 9 and 9 items already in the global
                        // list, the tap only shows a toast.
                        if (MyApplication.getAllImageList().size() >= SettingManager.getInstance().getBbsUploadNum()) {
                            Toast.makeText(context, "单帖最多上传" + SettingManager.getInstance().getBbsUploadNum() + "个附件", Toast.LENGTH_LONG).show();
                        } else {
                            handler.sendEmptyMessage(ForumPublishActivity.MSG_HIDE_KEYBROAD);
                            isDelete = true;

                            // The free slots plus the current selection form the picker's total.
                            // Example: limit 9, 3 items in the global list and 3 local paths give
                            // 6 + 3 = 9.
                            int imgNum = SettingManager.getInstance().getBbsUploadNum() - MyApplication.getAllImageList().size();

                            //包含已经选中的图片
                            MyApplication.getmSeletedImg().clear();

                            MyApplication.getmSeletedImg().addAll(imagePathList);

                            imgNum = imgNum + MyApplication.getmSeletedImg().size();

                            Bundle bundle = new Bundle();
                            bundle.putInt("ADD_POSITION",addPosition);
                            bundle.putInt("PHOTO_NUM",imgNum);
                            bundle.putBoolean("SHOW_VIDEO",true);
                            bundle.putString("FROM_FORUM","from_forum");
                            // The picked photos or video come back to the activity under
                            // REUQEST_CODE_GET_PHOTO_OR_VIDEO.
                            NavigationUtils.startPhotoActivity(activity, CameraConfig.CAMERA_USE_MODE.FORUM,  bundle, ForumPublishActivity.REUQEST_CODE_GET_PHOTO_OR_VIDEO);

                        }
                    }
                });
                // The add tile shows no play icon, progress bar or delete badge.
                itemHolder.imv_play.setVisibility(View.GONE);
                itemHolder.pgb_holder.setVisibility(View.GONE);
                itemHolder.icon_pic_del.setVisibility(View.GONE);

            } else {
                itemHolder.icon_pic_del.setVisibility(View.VISIBLE);

                String imagePath = entity.getUrl();
                Uri uri;
                uri = Uri.parse(imagePath);

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // The URI is evicted from every cache, so each bind decodes the file again instead
                // of reusing a cached bitmap.
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);

                // Only a non-empty path gets an image request and the video-state handling below.
                if (!StringUtils.isEmpty(imagePath)) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(screenWidth / 4 -14, screenWidth / 4 - 14))
                            .build();

                    // Passing the old controller lets Fresco reuse it for the recycled view.
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(itemHolder.image.getController()).setImageRequest(imageRequest).build();
                    itemHolder.image.setController(controller);
                    // The suffix tells the states apart. Example: "a.mp4" is still uncompressed
                    // and gets a progress bar, while "a_comp.mp4" is finished and gets a play
                    // icon.
                    if (imagePath.endsWith(".mp4") && !imagePath.endsWith("comp.mp4")) {//压缩
                        itemHolder.pgb_holder.setVisibility(View.VISIBLE);

                        // The flag is set before the message is sent, so the add tile already
                        // refuses taps.
                        MyApplication.getInstance().setComressing(true);

                        // The handler receives MSG_COMPRESS_ING with the position, the video path
                        // and isDelete in the message data. This happens on every bind of an
                        // uncompressed video.
                        Message msg = new Message();
                        msg.what = ForumPublishActivity.MSG_COMPRESS_ING;
                        Bundle bundle = new Bundle();
                        bundle.putInt("ADD_POSITION", addPosition);
                        bundle.putString("video_path", imagePath);
                        bundle.putBoolean("IS_DELETE", isDelete);
                        msg.setData(bundle);
                        handler.sendMessage(msg);


                    } else {//压缩完成
                        // Plain images hide the play icon; only compressed videos show it.
                        if (imagePath.endsWith("comp.mp4")) {
                            itemHolder.imv_play.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.imv_play.setVisibility(View.GONE);
                        }
                        itemHolder.pgb_holder.setVisibility(View.GONE);
                    }
                }

                // Tapping a real attachment opens the video player for an mp4, and the photo
                // preview otherwise.
                itemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            MyApplication.getmSeletedImg().clear();

                            MyApplication.getmSeletedImg().addAll(imagePathList);

                            // Uses the position captured when this view was bound.
                            int pos = position - headerCount;
                            String videoPath = qiniuKeyEntities.get(pos).getUrl();

                            if (videoPath.startsWith("file://")) {
                                videoPath = videoPath.replace("file://", "");
                            }

                            // Videos go to the player with the entity's width and height;
                            // long-click dialogs are turned off.
                            if (videoPath.endsWith(".mp4")) {
                                Intent intent = new Intent(context, VideoPlayActivity.class);
                                intent.putExtra("video_path", videoPath);
                                intent.putExtra("width", qiniuKeyEntities.get(pos).getWidth());
                                intent.putExtra("height", qiniuKeyEntities.get(pos).getHeight());
                                intent.putExtra("show_long_click_dialog", false);
                                context.startActivity(intent);
                            } else {

                                // The preview gets only non-video paths, so a tapped index must be
                                // mapped into this shorter list.
                                List<String> imagePaths = new ArrayList<>();
                                for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                                    String path = MyApplication.getmSeletedImg().get(i);
                                    if (!path.endsWith(".mp4")) {
                                        imagePaths.add(path);
                                    }
                                }
                                //返回正确的索引

                                int position = 0;
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    String path = imagePaths.get(i);
                                    if (path.equals(MyApplication.getmSeletedImg().get(pos))) {
                                        position = i;
                                        break;
                                    }
                                }

                                Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
                                intent.putExtra("ADD_POSITION", addPosition);
                                intent.putStringArrayListExtra("IMAGE_URL", (ArrayList<String>) imagePaths);
                                intent.putExtra("position", position);
                                // The preview returns its result to the activity under
                                // REQUEST_CODE_PHOTO.
                                activity.startActivityForResult(intent, ForumPublishActivity.REQUEST_CODE_PHOTO);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            itemHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The delete badge and play icon are hidden at once, so the explosion covers
                    // only the image.
                    v.setVisibility(View.INVISIBLE);
                    itemHolder.imv_play.setVisibility(View.GONE);

                    explosionField.explode(itemHolder.image);

                    // The 490 ms delay lets the explosion play before the entry is removed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The entity is looked up again when the removal runs, so an earlier
                            // removal that shifted positions does not matter. A second run for an
                            // entity already removed returns here.
                            int index = qiniuKeyEntities.indexOf(entity);
                            if (index < 0) {
                                return;
                            }
                            String url = qiniuKeyEntities.get(index).getUrl();
                            // Taking the URL out of the global list frees a slot for the upload
                            // limit check.
                            MyApplication.getAllImageList().remove(url);

                            //删除视频，压缩的大视频
                            if (url.startsWith("file://") && url.endsWith(".mp4")) {
                                String path = url.replace("file://", "");
                                File videoFile = new File(path);
                                if (videoFile.exists()) {
                                    videoFile.delete();
                                }
                            }

                            qiniuKeyEntities.remove(index);

                            // The placeholder is restored before the refresh. A full refresh is
                            // needed because every later position shifts.
                            ensureAddItem();

                            notifyDataSetChanged();
                        }
                    }, 490);

                }
            });
        }
    }




    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


    /**
     * Scans the whole list and appends a single "add" entry at the end only when none exists. An
     * empty list therefore ends with just the placeholder, and existing duplicates are left alone.
     */
    public void ensureAddItem() {
        boolean hasAdd = false;
        for (int i = 0; i < qiniuKeyEntities.size(); i++) {
            if (qiniuKeyEntities.get(i).getUrl().equals("add")) {
                hasAdd = true;
            }
        }

        if (!hasAdd) {
            ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
            entity.setUrl("add");
            qiniuKeyEntities.add(entity);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 entries give 3 + 1 + 1 = 5 rows.
        return qiniuKeyEntities.size() + headerCount + footerCount;
    }

    /*
        设置每个item的类型 , 0是header, 1是普通的内容， 2是footer
         */
    @Override
    public int getItemViewType(int position) {
        // Example with 3 entries: position 0 is the header (0), positions 1 to 3 are content (1)
        // and position 4 is the footer (2).
        try {
            int dataItemCount = qiniuKeyEntities.size();

            if (headerCount != 0 && position < headerCount) {  //头部
                return 0;
            } else if (footerCount != 0 && position >= (dataItemCount + headerCount)) {
                return 2;  //底部
            } else {
                return 1;  //内容
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the lookup above threw.
        return -1;

    }

    /**
     * ButterKnife.bind fills these fields from the row view, in the way
     * ForumAddPhotoAdapter$ItemViewHolder_ViewBinding shows.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        ImageView icon_pic_del;
        @BindView(R.id.fl_content)
        FrameLayout fl_content;
        @BindView(R.id.imv_play)
        ImageView imv_play;
        @BindView(R.id.pgb_holder)
        ProgressBar pgb_holder;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /*
    header and footer
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
