/*
 * Shows a post's images as a thumbnail block whose layout depends on how many images it gets.
 * setDatas first clears the previous children. For one to three images it inflates a single-image
 * layout and loads only the first image, requesting a smaller size as the count grows (400, 300,
 * then 200). For four or more it inflates a four-image layout and loads the first four at 150.
 * ImageLoader does GIF detection, suffix appending and resized loading; this class only picks the
 * layout, the size and which GIF badges to show.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.my.PaiImageEntity;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:动态图片
 */
public class AutoSquaredUpFour extends LinearLayout {
    /**
     * Holds the list from the latest setDatas call. The list object itself is kept, not a copy.
     */
    private List<PaiImageEntity> entities = new ArrayList<>();
    private Context context;
    private String imageFormat = null;

    /**
     * Used when the view is created in code: it stores the context and sets imageFormat. setDatas
     * reads getContext(), not this field.
     */
    public AutoSquaredUpFour(Context context) {
        super(context);
        this.context = context;
        imageFormat = "/format/jpg";
    }

    /**
     * Used when the view is inflated from XML. context and imageFormat stay null here.
     */
    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    /**
     * 设置数据
     */
    public void setDatas(final List<PaiImageEntity> entities) {
        // entities must not be null, because entities.size() below would throw. An empty list
        // leaves the widget with no children: the old ones are removed and no branch matches.
        this.entities = entities;
        // Removing the old children first keeps repeated calls from stacking one inflated layout
        // after another.
        removeAllViews();
        if (entities.size() == 1) {
            // With a null parent, the root's XML layout params are not applied, so addView gives
            // it this LinearLayout's default params.
            View  view  = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity image  = entities.get(0);
            //添加图片
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            ImageView img_hasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            String  imageUrl = image.getUrl() + "";

            // A GIF URL skips the http/local test, is loaded as is, and gets its badge shown. Any
            // other URL gets the badge hidden.
            if (ImageLoader.isGif(imageUrl+"")) {
                img_hasgif.setVisibility(View.VISIBLE);
                ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(imageUrl), 400, 400);

            } else {
                img_hasgif.setVisibility(View.GONE);
                if (image.getUrl().startsWith("http://") || image.getUrl().startsWith("https://")) {//网络图片
                    ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(imageUrl), 400, 400);
                } else {//本地R文件
                    ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix("res:///" + Integer.parseInt(imageUrl)), 400, 400);
                }
            }


        } else if (entities.size() == 2) {
            // Two images: only the first is shown, in the same single-image layout, requested at
            // 300x300.
            View  view  = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity image  = (PaiImageEntity) entities.get(0);
            //添加图片
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            ImageView img_hasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            String  imageUrl = image.getUrl() + "";

            if (ImageLoader.isGif(imageUrl)) {
                ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(imageUrl), 300, 300);
            } else {
                if (image.getUrl().startsWith("http://") || image.getUrl().startsWith("https://")) {//网络图片
                    ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(imageUrl), 300, 300);
                } else {//本地R文件
                    ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix("res:///" + Integer.parseInt(imageUrl)), 300, 300);
                }
            }
            // The badge is hidden here even when the first URL is a GIF, unlike in the one-image
            // case.
            img_hasgif.setVisibility(View.GONE);

        } else if (entities.size() == 3) {
            // Three images: handled like two, but the first image is requested at 200x200.
            View  view  = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity image  = (PaiImageEntity) entities.get(0);
            //添加图片
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            ImageView img_hasgif = (ImageView) view.findViewById(R.id.img_hasgif);
            String  imageUrl = image.getUrl() + "";

            if (ImageLoader.isGif(imageUrl)) {
                ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(imageUrl), 200, 200);
            } else {
                if (image.getUrl().startsWith("http://") || image.getUrl().startsWith("https://")) {//网络图片
                    ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix(imageUrl), 200, 200);
                } else {//本地R文件
                    ImageLoader.loadResizedImage(imageView, ImageLoader.appendImageSuffix("res:///" + Integer.parseInt(imageUrl)), 200, 200);
                }
            }
            img_hasgif.setVisibility(View.GONE);

        } else if (entities.size() >= 4) {
            // Four or more: exactly the first four entries fill the four slots of this layout, and
            // any later entries are not shown.
            View  view  = LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_four, null);
            if (view != null) {
                addView(view);
            }
            SimpleDraweeView  imageView1 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            SimpleDraweeView imageView2 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
            SimpleDraweeView imageView3 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
            SimpleDraweeView imageView4 = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);

            ImageView img_hasgif1 = (ImageView) view.findViewById(R.id.img_hasgif_one);
            ImageView img_hasgif2 = (ImageView) view.findViewById(R.id.img_hasgif_two);
            ImageView img_hasgif3 = (ImageView) view.findViewById(R.id.img_hasgif_three);
            ImageView img_hasgif4 = (ImageView) view.findViewById(R.id.img_hasgif_four);

            String  imageUrl1 = entities.get(0).getUrl()+"";
            String  imageUrl2 = entities.get(1).getUrl()+"";
            String  imageUrl3 = entities.get(2).getUrl()+"";
            String  imageUrl4 = entities.get(3).getUrl()+"";

            // Each slot sets its own GIF badge from its own URL, then loads its image at 150x150.
            if (ImageLoader.isGif(imageUrl1)) {
                img_hasgif1.setVisibility(View.VISIBLE);
            } else {
                img_hasgif1.setVisibility(View.GONE);
            }
            ImageLoader.loadResizedImage(imageView1, ImageLoader.appendImageSuffix(imageUrl1), 150, 150);

            if (ImageLoader.isGif(imageUrl2)) {
                img_hasgif2.setVisibility(View.VISIBLE);
            } else {
                img_hasgif2.setVisibility(View.GONE);
            }
            ImageLoader.loadResizedImage(imageView2, ImageLoader.appendImageSuffix(imageUrl2), 150, 150);

            if (ImageLoader.isGif(imageUrl3)) {
                img_hasgif3.setVisibility(View.VISIBLE);
            } else {
                img_hasgif3.setVisibility(View.GONE);
            }
            ImageLoader.loadResizedImage(imageView3, ImageLoader.appendImageSuffix(imageUrl3), 150, 150);

            if (ImageLoader.isGif(imageUrl4)) {
                img_hasgif4.setVisibility(View.VISIBLE);
            } else {
                img_hasgif4.setVisibility(View.GONE);
            }
            ImageLoader.loadResizedImage(imageView4, ImageLoader.appendImageSuffix(imageUrl4), 150, 150);

        }
    }

}
