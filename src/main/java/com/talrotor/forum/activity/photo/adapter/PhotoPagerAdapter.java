package com.talrotor.forum.activity.photo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 聊天图片查看：每页一张图，点一下向 handler 发 1203（关闭查看页）。
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public static final int MSG_CLOSE = 1203;

    private final Context context;
    private final List<String> photoList;
    private final Handler handler;

    public PhotoPagerAdapter(Context context, List<String> photoList, Handler handler) {
        this.context = context;
        this.photoList = photoList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(SimplePhotoPagerAdapter.toUri(photoList.get(position)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_CLOSE);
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
}
