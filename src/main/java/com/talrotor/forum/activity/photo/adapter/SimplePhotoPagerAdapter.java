package com.talrotor.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * 预览已选图片（本地路径或网络地址），每页一张，点一下回调 PositionTapListener。
 * 列表由调用方持有，删除后调用 notifyDataSetChanged 即刷新。
 */
public class SimplePhotoPagerAdapter extends PagerAdapter {

    public interface PositionTapListener {
        void onPositionTap(int position);
    }

    private final Context context;
    private final Activity activity;
    private final List<String> imageUrls;
    private PositionTapListener listener;

    public SimplePhotoPagerAdapter(Context context, Activity activity, List<String> imageUrls) {
        this.context = context;
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    public void setListener(PositionTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(toUri(imageUrls.get(position)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionTap(position);
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 列表可能被删改，刷新时重建所有页
        return POSITION_NONE;
    }

    static Uri toUri(String path) {
        if (path == null) {
            return Uri.EMPTY;
        }
        if (path.startsWith("http") || path.startsWith("file:") || path.startsWith("res:") || path.startsWith("content:")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
