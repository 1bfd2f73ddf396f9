/*
 * Backs the photo grid of the publish screen. Each entry in imagePaths is either an image path or
 * URL, or the marker string "add" that draws the add button. getView loads photos through Fresco
 * at about a quarter of the screen width. It also wires each delete button to an explosion
 * animation followed, after a delay, by removal from both imagePaths and the application's
 * selected-image list. updateAddButton keeps the add marker in step with the list size, and the
 * PhotoChangeListener is told when the selected list becomes empty; the caller's imagePaths list
 * is changed in place.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.explosion.ExplosionField;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 派-发布-发表-照片列表适配器
 */

public class PaiPhotoGridAdapter extends BaseAdapter {

    /**
     * One explosion overlay per adapter, shared by every delete button.
     */
    private ExplosionField explosionField;

    private List<String> imagePaths;
    private Context context;
    /**
     * Read once in the constructor and used for the decode size of each thumbnail.
     */
    private int screenWidth;
    private LayoutInflater inflater;
    private PhotoChangeListener listener;

    public PaiPhotoGridAdapter(Context context, List<String> imagePaths) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.imagePaths = imagePaths;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        explosionField = new ExplosionField(context);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateAddButton() {
        // With ten entries, the one at index 9 is dropped, leaving nine; for example, nine photos
        // plus the add marker become nine photos. Otherwise a missing add marker is appended at
        // the end. No redraw happens here, so callers notify afterwards.
        if (imagePaths.size() == 10) {
            imagePaths.remove(9);
        } else {
            boolean hasAdd = false;
            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePaths.get(i).equals("add")) {
                    hasAdd = true;
                }
            }
            if (!hasAdd) {
                imagePaths.add("add");
            }
        }
    }

    public void clearImages() {
        imagePaths.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;

        // Holders are kept in the view tag and reused when a view is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_nine, parent, false);
            viewHolder = new PhotoViewHolder();
            viewHolder.photoView = ((SimpleDraweeView) convertView.findViewById(R.id.sdv_photo));
            viewHolder.addButton = ((SimpleDraweeView) convertView.findViewById(R.id.img_add));
            viewHolder.deleteButton = ((ImageView) convertView.findViewById(R.id.sdv_del));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }

        try {
            // The add marker row hides the photo and delete views, and the else branch shows them
            // again for a recycled view.
            if (imagePaths.get(position).equals("add")) {
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.photoView.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.addButton.setImageURI(Uri.parse("res://" + context.getPackageName()
                        + "/2131558680"));
            } else {
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.photoView.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);

                Uri uri;
                // Paths starting with http are loaded as given; everything else is treated as a
                // local file path.
                if (imagePaths.get(position).startsWith("http")) {
                    uri = Uri.parse(imagePaths.get(position));
                } else {
                    uri = Uri.parse("file://" + imagePaths.get(position));
                }
                // Decode size for a cell: a 1080 px wide screen gives 1080/4 - 14 = 256, so images
                // are resized to 256 by 256.
                int w = screenWidth / 4 - 14;
                final ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(w, w))
                        .build();
                final PipelineDraweeController controller = (PipelineDraweeController) Fresco
                        .newDraweeControllerBuilder().setOldController(viewHolder.photoView.getController())
                        .setImageRequest(request).build();
                viewHolder.photoView.setController(controller);

                final PhotoViewHolder current = viewHolder;
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An invisible view takes no clicks, so the same cell cannot be deleted
                        // twice during the delay.
                        v.setVisibility(View.INVISIBLE);
                        explosionField.explode(current.photoView);
                        // Captured at click time so the delayed removal finds the entry by path
                        // even if positions have shifted.
                        final String path = imagePaths.get(position);

                        // 等待爆炸动画结束后再删除图片
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same position is removed from the shared selected list
                                    // and from imagePaths, so the two lists must stay aligned
                                    // index for index. The index is looked up again when the
                                    // delayed removal runs.
                                    int index = imagePaths.indexOf(path);
                                    MyApplication.getInstance().getmSeletedImg().remove(index);
                                    imagePaths.remove(index);
                                    // Puts the add marker back once the list is below ten entries
                                    // and has none.
                                    updateAddButton();

                                    // The empty check uses the selected list, not imagePaths,
                                    // which still holds the add marker.
                                    if (MyApplication.getInstance().getmSeletedImg().size() == 0 && listener != null) {
                                        listener.onAllPhotosRemoved();
                                    }

                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 490);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while binding is printed, and the view is returned as far as it was set
            // up.
            e.printStackTrace();
        }
        return convertView;
    }

    public void setPhotoChangeListener(PhotoChangeListener listener) {
        this.listener = listener;
    }

    static class PhotoViewHolder {
        SimpleDraweeView photoView, addButton;
        ImageView deleteButton;
    }

    public interface PhotoChangeListener {

        /**
         * Called after a delayed delete leaves the application's selected-image list empty.
         */
        void onAllPhotosRemoved();

    }
}
