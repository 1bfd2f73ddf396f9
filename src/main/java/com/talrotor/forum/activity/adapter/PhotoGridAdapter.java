/*
 * Shows an editable grid of photo and video entries that the user can reorder by dragging and
 * remove with a delete badge, working on a list the caller passes in and keeps sharing. An entry
 * whose url is "ADD" is the placeholder tile; it cannot be dragged or be a drop target and shows
 * no badges. Local entries (type 0) load through Fresco and, if they are a video not yet
 * compressed, ask the host Handler to compress them; other entries show review-status overlays and
 * load a small remote thumbnail. Removals, moves and a shrink to one entry are announced on the
 * app bus as UpdatePageEvent types 11, 13 and 14.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.helper.DragHelperCallback;
import com.talrotor.forum.entity.my.PhotoInfoEntity;
import com.talrotor.forum.event.UpdatePageEvent;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter implements DragHelperCallback.ItemTouchListener{
    private List<PhotoInfoEntity> photos;
    private int layoutRes;
    private Context context;
    private int imageSize;
    private Handler handler;

    public PhotoGridAdapter(int layoutRes,int size, List<PhotoInfoEntity> photos,Handler handler) {
        // The caller's list is kept by reference, so removals, insertions and moves made here
        // change the caller's list too.
        this.photos = photos;
        this.layoutRes = layoutRes;
        // Used only to size local thumbnails, at a quarter of this value minus 14 pixels.
        this.imageSize = size;
        this.handler = handler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public  PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new PhotoViewHolder(itemView);
    }

    public  void bindPhotoViewHolder(final PhotoViewHolder holder, int position) {
        // "ADD" marks the placeholder item that opens the photo picker
        if ("ADD".equals(photos.get(position).getUrl())){
            holder.photoView.setImageResource(R.mipmap.icon_add_photo);
            holder.deleteView.setVisibility(View.GONE);
            holder.failView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }else {
            PhotoInfoEntity photo = photos.get(position);
            // Type 0 is an entry still on the device, loaded from its local path.
            if (photo.getType()==0){
                String imgUrl = photo.getLoaclUrl();
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imgUrl))
                        .setResizeOptions(new ResizeOptions(imageSize/4-14,imageSize/4-14))
                        .build();
                PipelineDraweeController imagePipeline = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.photoView.getController())
                        .setImageRequest(request)
                        .build();
                holder.photoView.setController(imagePipeline);
                holder.failView.setVisibility(View.GONE);
                // an uncompressed local video is handed to the handler for compression
                if (imgUrl.endsWith(".mp4")&&!imgUrl.endsWith("comp.mp4")){
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The app-wide compressing flag is set before the request goes out; the
                    // handler receives message 2 with the path under the key video_path.
                    MyApplication.getInstance().setComressing(true);
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path",imgUrl);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else{
                    // A path ending in comp.mp4 gets the play icon; any other local path shows no
                    // play icon.
                    if (imgUrl.endsWith("comp.mp4")){
                        holder.playView.setVisibility(View.VISIBLE);
                    }else {
                        holder.playView.setVisibility(View.GONE);
                    }
                    holder.progressBar.setVisibility(View.GONE);
                }
            }else {
                holder.progressBar.setVisibility(View.GONE);
                // For non-local entries the overlay follows the status: 2 and 0 show different
                // badge images, and any other status hides the overlay.
                if (photo.getStatus()==2){
                    holder.failView.setVisibility(View.VISIBLE);
                    holder.failView.setBackgroundResource(R.mipmap.icon_no_pass);
                }else if (photo.getStatus()==0){
                    holder.failView.setVisibility(View.VISIBLE);
                    holder.failView.setBackgroundResource(R.mipmap.icon_reviewed);
                }else {
                    holder.failView.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(photo.getVideo_url())){
                    holder.playView.setVisibility(View.VISIBLE);
                }else{
                    holder.playView.setVisibility(View.GONE);
                }
                // Remote thumbnails are requested at a fixed 100 by 100; appending an empty string
                // turns a null url into the text "null" rather than passing null.
                ImageLoader.loadResizedImage(holder.photoView,photo.getUrl()+"",100,100);
            }
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at click time rather than captured at bind time,
                    // because drags and removals shift entries after the listener was set.
                    int position = holder.getLayoutPosition();
                    PhotoInfoEntity entity = photos.get(position);
                    String videoPath = entity.getLoaclUrl();
                    // The entry is read before removal so its id and local path are still
                    // available for the event.
                    removeItemAt(position);
                    UpdatePageEvent event = new UpdatePageEvent();
                    event.setType(11);
                    event.setPhotoId(String.valueOf(entity.getId()));
                    if (!StringUtils.isEmpty(videoPath)){
                        // Only a local path ending in .mp4 is attached to the event as the video
                        // path.
                        if (videoPath.endsWith(".mp4")){
                            event.setVideoPath(videoPath);
                        }
                    }
                    MyApplication.getBus().post(event);
                    // When a removal leaves exactly 11 entries and the last one is not the
                    // placeholder, a placeholder is added at index 11, the end of the list; for
                    // example 12 real photos minus one leaves 11 and the add tile returns.
                    if (photos.size()==11){
                        PhotoInfoEntity photo = new PhotoInfoEntity();
                        photo.setUrl("ADD");
                        if (!"ADD".equals(photos.get(photos.size()-1).getUrl())){
                            insertItem(photo,11);
                        }
                    }
                }catch (Exception e){

                }
            }
        });

    }

    @Override
    public  int getItemCount() {
        return photos.size();
    }

    @Override
    public  void moveItem(RecyclerView.ViewHolder holder,int fromPosition, int toPosition) {
        String from = photos.get(fromPosition).getUrl();
        String to = photos.get(toPosition).getUrl();
        // Refusing any move from or onto the placeholder keeps it in its place.
        if ("ADD".equals(from)||"ADD".equals(to)){
            return;
        }
        // Adjacent swaps shift the items in between: moving from 1 to 3 swaps 1 with 2 and then 2
        // with 3, so the dragged item lands at 3 and the items formerly at 2 and 3 move up to 1
        // and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(toPosition);
        UpdatePageEvent event = new UpdatePageEvent();
        event.setType(13);
        MyApplication.getBus().post(event);
    }

    @Override
    public  void removeItem(int position) {
        // Unlike removeItemAt, this posts no bus event and does not check for a single remaining
        // entry.
        photos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,photos.size());
    }

    public void removeItemAt(int position){
        photos.remove(position);
        // Type 14 is posted when exactly one entry remains after the removal, before the views are
        // notified.
        if (photos.size()==1){
            UpdatePageEvent event = new UpdatePageEvent();
            event.setType(14);
            MyApplication.getBus().post(event);
        }
        notifyItemRemoved(position);
        // Rebinding from the removed position onward refreshes the rows that shifted down by one.
        notifyItemRangeChanged(position,photos.size());
    }

    public void insertItem(PhotoInfoEntity photo,int position){
        photos.add(position,photo);
        notifyItemInserted(position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView photoView;
        private ImageView deleteView;
        private ImageView failView;
        ImageView playView;
        ProgressBar progressBar;


        public PhotoViewHolder(View view) {
            super(view);
            photoView = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            failView = (ImageView)view.findViewById(R.id.iv_no_pass);
            playView = (ImageView)view.findViewById(R.id.imv_play);
            progressBar = (ProgressBar)view.findViewById(R.id.pgb_holder);

        }
    }
}
