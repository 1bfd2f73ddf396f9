/*
 * Collects shared helpers for loading images with Fresco. They load a URL into a SimpleDraweeView,
 * load an image decoded at a given size, load local resource images, prefetch without a view and
 * check URLs for gif images. The resized variants build an image request and install a new
 * controller that reuses the view's old one.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talrotor.forum.common.AppConstants;

/**
 * 项目中统一图片加载方式的工具类。
 */
public class ImageLoader {
    /**
     * 加载网络图片
     */
    public static void loadImage(SimpleDraweeView imageView, String url) {
        // An empty URL leaves the view unchanged, so it keeps whatever image it showed before.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        imageView.setImageURI(Uri.parse(url + ""));
    }

    /**
     * 加载网络图片，尺寸为指定尺寸
     */
    public static void loadResizedImage(SimpleDraweeView imageView, String url, int width, int height) {
        // Forcing a static image and decoding the preview frame shows an animated source as a
        // single frame, and autoplay is also switched off below.
        ImageDecodeOptions options = ImageDecodeOptions
                .newBuilder()
                .setForceStaticImage(true)
                .setDecodePreviewFrame(true)
                .build();

        // ResizeOptions make the pipeline decode the image at about width by height instead of the
        // source's full size, which lowers memory use for large images.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url + ""))
                .setResizeOptions(new ResizeOptions(width, height))
                .setImageDecodeOptions(options);

        // Passing the old controller lets Fresco reuse it instead of building a fresh one on every
        // bind.
        imageView.setController(Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(false)
                .build());
    }

    /**
     * 加载网络image视图，尺寸为指定尺寸
     */
    public static void loadResizedImageDirect(SimpleDraweeView imageView, String url, int width, int height) {
        // Builds the same request and controller as loadResizedImage, step for step.
        ImageDecodeOptions options = ImageDecodeOptions
                .newBuilder()
                .setForceStaticImage(true)
                .setDecodePreviewFrame(true)
                .build();

        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url + ""))
                .setResizeOptions(new ResizeOptions(width, height))
                .setImageDecodeOptions(options);

        imageView.setController(Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(false)
                .build());

    }

    /**
     * 加载资源图
     */
    public static void loadResourceImage(Context context, SimpleDraweeView imageView, int resourcesId) {
        // Builds a res URI from the package name and the resource id, which the image pipeline
        // resolves to the local drawable.
        imageView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resourcesId));
    }

    /**
     * 加载网络图片, 直接在context中加载
     */
    public static void loadImageInContext(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // No view is involved, so this only requests the image through the pipeline and nothing
        // is shown.
        Fresco.getImagePipeline().prefetchToBitmapCache(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url + "")).build(), context);
    }

    /**
     * 是否为gif格式
     *
     * @return true 是
     */
    public static boolean isGif(String url) {
        // Case-sensitive substring test anywhere in the URL, so "a.gif?x=1" matches while "a.GIF"
        // does not.
        if (url.contains(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * gif图片的地址追加imageView2处理参数，空地址返回空串
     */
    public static String appendImageSuffix(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains(".gif")) {
            if (url.contains("imageView2")) {
                url += AppConstants.IMAGE_SUFFIX;
            } else {
                url += "?imageView2/2/format/jpg";
            }
        }
        return url;
    }
}
