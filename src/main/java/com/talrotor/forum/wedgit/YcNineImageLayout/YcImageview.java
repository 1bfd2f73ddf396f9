/*
 * A Fresco drawee view that shows one attachment of an info-flow post, chosen by its index in the
 * post's attachment list. Each bind method stores the entity, the list and the index, builds an
 * image request from the resolved URL, installs a new controller and attaches the click listener.
 * onDraw reads that same list and index to decide whether to overlay a "GIF" badge, so a bind must
 * happen before the view is drawn. A click opens the photo viewer on that index, or for an ad
 * entity jumps to the ad target and records the click.
 */
package com.talrotor.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StaticUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * 自定义ImageView，监听点击事件，跳转到图片浏览的界面
 */
public class YcImageview extends SimpleDraweeView {

    private List<AttachesEntity> attaches;
    private int position;
    private InfoFlowPaiEntity entity;
    private Paint paint;
    /**
     * Target edge in pixels for the ResizeOptions used by bindImageResized, which lets Fresco
     * downsample large images before decoding.
     */
    private final int sampleSize = 300;

    public YcImageview(Context context) {
        this(context, null);
    }

    public YcImageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run after super() returns but before this body, so clickListener already
     * exists here while random is still null and is created just below.
     */
    public YcImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        GenericDraweeHierarchy build = getHierarchy();

        if (random == null) {
            random = new Random();
        }

        // nextInt(7) yields 0 to 6, so only the first seven default drawables are ever picked; the
        // same drawable is used as both the placeholder and the failure image.
        Drawable drawable = StaticUtil.defaultDrawables[random.nextInt(7)];
        build.setPlaceholderImage(drawable);
        build.setFailureImage(drawable);

        //gif badge
        badgeWidth = dp2px(getContext(), 25);
        // Badge height is 60% of its width and the text size is 70% of the height; at density 2.0
        // this gives a 50 by 30 px badge with 21 px text.
        badgeHeight = (int) (badgeWidth * 0.6f);
        textSize = (int) (badgeHeight * 0.7f);
    }

    public void bindImage(InfoFlowPaiEntity entity, int indexInTotalList) {
        this.entity = entity;
        this.attaches = entity.getAttaches();
        this.position = indexInTotalList;
        // indexInTotalList must be a valid index into the entity's attachments. Passing the old
        // controller lets Fresco reuse it when this view is rebound.
        ImageRequest iRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(resolveImageUrl(attaches.get(indexInTotalList).getUrl()))).build();
        PipelineDraweeController aController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(getController())
                .setImageRequest(iRequest)
                .build();
        setController(aController);
        if (clickListener != null) setOnClickListener(clickListener);
    }


    //apply for resized
    public void bindImageResized(InfoFlowPaiEntity entity, int indexInTotalList) {
        this.entity = entity;
        this.attaches = entity.getAttaches();
        this.position = indexInTotalList;

        // Forces onDraw to run again for the new index, so a badge left over from a GIF is removed
        // or redrawn.
        invalidate();//reset gif badge onDraw

        // Forcing a static image and decoding only the preview frame means a GIF shows as one
        // still frame here, and setAutoPlayAnimations(false) below keeps it from animating. The
        // lowest permitted level ENCODED_MEMORY_CACHE limits the request to Fresco's memory
        // caches, so it does not read from disk or the network.
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder().setForceStaticImage(true).setDecodePreviewFrame(true).build();
        ImageRequest iRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(resolveImageUrl(attaches.get(indexInTotalList).getUrl())))
                .setResizeOptions(new ResizeOptions(sampleSize, sampleSize))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE)
                .setImageDecodeOptions(options)
                .build();
        PipelineDraweeController aController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(getController())
                .setImageRequest(iRequest)
                .setAutoPlayAnimations(false)
                .build();
        setController(aController);
        if (clickListener != null) setOnClickListener(clickListener);
    }

    //resolve imageLoader
    private String resolveImageUrl(String imagePath) {
        if (imagePath.contains("file://")) imagePath = imagePath.replace("file://", "");

        imagePath = imagePath.startsWith("/storage/") ? "file://" + getContext().getPackageName() + "/" + ImageUtils.encodeHash(imagePath) : ImageLoader.appendImageSuffix(imagePath + "");

        return imagePath;
    }

    private ImageClickListener clickListener = new ImageClickListener();
    private Random random;
    private int badgeWidth;
    private int badgeHeight;
    private int textSize;

    /**
     * One listener per view. It reads entity, attaches and position when the click happens, so it
     * always acts on the latest bind.
     */
    class ImageClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // The whole attachment list is passed along with the tapped index, so the viewer opens
            // on that image. The cast requires the list object to actually be Serializable, or the
            // cast throws at runtime.
            if (entity.getIs_ad() != 1) {
                Intent photoIntent = new Intent(getContext(), PhotoSeeAndSaveActivity.class);
                photoIntent.putExtra("photo_list", (Serializable) attaches);
                photoIntent.putExtra("position", position);
                getContext().startActivity(photoIntent);
            } else if (entity.getIs_ad() == 1) {
                // Ads skip the photo viewer. The jump uses the entity's to_type, to_id and to_url,
                // and the click is then recorded with the entity id.
                DensityUtil.jumpIntent(getContext(), entity.getTo_type(), entity.getTo_id() + "", "", entity.getTo_url(), 0, "");
                AdStatistics.recordAdClick(getContext(), 0, "5_2", String.valueOf(entity.getId()));
            } else {
                Intent intent = new Intent(getContext(), PaiDetailActivity.class);
                intent.putExtra("id", entity.getId() + "");
                getContext().startActivity(intent);
            }
        }
    }

    //gif
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ImageLoader.isGif(attaches.get(position).getUrl() + "")) {
            // The Paint is created once, on the first GIF draw, because textSize is already fixed
            // by the constructor.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
            }
            int bottom = getHeight();
            int right = getWidth();
            paint.setColor(Color.parseColor("#6082AA"));
            canvas.drawRect(right - badgeWidth, bottom - badgeHeight, right, bottom, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText("GIF", right - badgeWidth * 0.8f, bottom - badgeHeight * 0.25f, paint);
        }
    }

    /**
     * Rounds to the nearest pixel in the same way as WeatherHelper.dp2px; the constructor uses it
     * to size the GIF badge.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
