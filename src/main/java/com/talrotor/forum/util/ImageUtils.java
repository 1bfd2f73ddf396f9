/*
 * Helpers for showing and preparing images: turning local paths or remote URLs into URIs for
 * Fresco drawee views, choosing display and decode sizes, reading EXIF rotation, rotating bitmaps
 * and reading asset bitmaps. The display path runs from displayImage or setRandomPlaceholder
 * through parseUri into loadImage, which asks Fresco for a static decode bounded to 200x200.
 * decodeSampledBitmap first reads only the bounds. It then fits the request to the source aspect
 * with clampDimension on each axis and picks a power-of-two sample with calculateInSampleSize.
 * Finally it scales away whatever size remains. All methods are static and the class holds no
 * fields.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.widget.TextView;

import com.talrotor.forum.common.api.UrlBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

@SuppressWarnings("ALL")
public class ImageUtils {
    // 根据原图文件名生成缩略图路径
    public static String getThumbPath(String path) {
        // If the path has no '/', lastIndexOf gives -1 and the whole path becomes the name. For
        // example, "/sdcard/a/pic.jpg" gives "pic.jpg", which is joined after the string from
        // j.a().b() and "/th".
        int index = path.lastIndexOf("/");
        String imageName = path.substring(index + 1, path.length());
        String imgPath = com.hyphenate.util.j.a().b() + "/th" + imageName;
        com.hyphenate.util.d.a("msg", "thum image path:" + imgPath);
        return imgPath;
    }

    /**
     * Escapes '#' so that a local path containing it is not cut where a URI parser sees the start
     * of a fragment. For example, "/storage/a#1.jpg" becomes "/storage/a%231.jpg".
     */
    public static String encodeHash(String path) {
        return path.replace("#", "%23");
    }



    private static Uri parseUri(String path,Context context) {
        Uri uri;
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        if (path.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" + encodeHash(path));
        } else {
            uri = Uri.parse("" + path);
        }
        return uri;
    }

    public static void setRandomPlaceholder(Context context, SimpleDraweeView draweeView, String uri) {
        GenericDraweeHierarchy mHierarchy = draweeView.getHierarchy();
        Random random = new Random();
        // nextInt(7) yields 0 to 6, so placeholderDrawables needs at least seven entries. The same
        // drawable is set as placeholder and as failure image, so a failed load shows the same
        // picture as a pending one.
        int value = random.nextInt(7);
        Drawable drawable = StaticUtil.placeholderDrawables[value];
        mHierarchy.setPlaceholderImage(drawable);
        mHierarchy.setFailureImage(drawable);
        displayImage(context, draweeView, uri);
    }

    public static void displayImage(Context context,SimpleDraweeView draweeView, String uri) {
        loadImage(draweeView, parseUri(uri,context));
    }

    public static void loadImage(SimpleDraweeView draweeView, Uri uri) {
        // Fresco downsamples towards 200x200, and setForceStaticImage makes animated sources such
        // as GIFs decode as a single still frame.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).
                setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200)).        //照片
                        setImageDecodeOptions(new com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder()
                        .setForceStaticImage(true)
                        .build()).build();

        // The new controller replaces any earlier request on the view, so calling this again on a
        // reused view switches it to the new image.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                .get().setImageRequest(request).build());
    }

    /**
     * Unlike loadImage, this sets only a square resize of size by size and keeps the default
     * decode options.
     */
    public static void loadResizedImage(SimpleDraweeView draweeView, Uri path, int size) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(path).
                setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(size, size)).build();
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                .get().setImageRequest(request).build());
    }

    public static void setRightDrawable(Context context, TextView textView, int resId) {
        Drawable rightIcon = null;
        if (resId > 0) {
            rightIcon = ContextCompat.getDrawable(context, resId);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
            // from the drawable's minimum size.
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            textView.setCompoundDrawables(null, null, rightIcon, null);
        } else {
            // A resId of zero or below clears all four compound drawables, not just the right one.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public static Uri getDisplayUri(Context context, String path) {
        Uri uri;
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        if (path.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" + encodeHash(path));
        } else {
            // Any path containing ".gif", not only one ending with it, gets
            // UrlBuilder.imageFormatSuffix appended. Local /storage/ paths never get it.
            if (path.contains(".gif")) {
                uri = Uri.parse(path + UrlBuilder.imageFormatSuffix);
            } else {
                uri = Uri.parse("" + path);
            }
        }
        return uri;
    }

    public static Pair<Integer, Integer> getImageSize(String imagePath) {
        BitmapFactory.Options outputOptions = new BitmapFactory.Options();
        // This is a bounds-only decode: no pixel memory is allocated and decodeFile returns null.
        // outWidth and outHeight carry the size, or -1 when the file can't be decoded.
        outputOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, outputOptions);
        return new Pair<>(outputOptions.outWidth, outputOptions.outHeight);
    }

    /**
     * Landscape or square images take width landscapeWidth, with height following the aspect
     * ratio but never below minLandscapeHeight. Portrait images take height portraitHeight, with
     * width following the ratio but never below minPortraitWidth. For example, 400x300 with
     * landscapeWidth 600 gives "600#450". Both values are truncated to int and joined with "#".
     */
    public static String computeTargetSizeString(float imageW, float imageH, float portraitHeight, float minLandscapeHeight, float landscapeWidth, float minPortraitWidth) {
        float ratio = imageH / imageW;
        float newWidth, newHeight;
        // Square images take the landscape branch.
        if (imageW >= imageH) {
            newWidth = landscapeWidth;
            newHeight = newWidth * ratio;
            if (newHeight < minLandscapeHeight) {
                newHeight = minLandscapeHeight;
            }
        } else {
            // Portrait example: 300x600 with portraitHeight 500 gives ratio 2.0 and width 500 / 2
            // = 250, so the result is "250#500" unless minPortraitWidth is larger. When a minimum
            // applies, the result no longer keeps the image's aspect ratio.
            newHeight = portraitHeight;
            newWidth = newHeight / ratio;
            if (newWidth < minPortraitWidth) {
                newWidth = minPortraitWidth;
            }
        }
        return (int) newWidth + "#" + (int) newHeight;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions; bitmap is null here and gets its value from
        // the real decode below.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;

        // Example: a 4000x3000 file with a 1000x1000 request gives targetWidth 1000 and
        // targetHeight 750, since the 4:3 shape fits the box at full width. calculateInSampleSize
        // then returns 4, the decode comes out at 1000x750, and no extra scaling runs.
        int targetWidth = clampDimension(reqWidth, reqHeight, originWidth, originHeight);
        int targetHeight = clampDimension(reqHeight, reqWidth, originHeight, originWidth);
        // inJustDecodeBounds must be reset, or the second decodeFile would again return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(originWidth, originHeight, targetWidth, targetHeight);
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // Sampling only divides by powers of two, so the decoded bitmap can still be larger than
        // the target. In that case it is scaled to exactly targetWidth x targetHeight, and the
        // intermediate bitmap is recycled to release its pixels. A failed decode returns null.
        if (bitmap != null && (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Returns the size along the primary axis that keeps the original aspect ratio inside the
     * requested box, where zero means unconstrained. If both are zero, the original size is kept.
     * If primary is zero, it follows the secondary's scale: for 4000x3000 with secondary 1500,
     * 1500/3000 * 4000 = 2000. If secondary is zero, primary is returned unchanged.
     */
    public static int clampDimension(int primary, int secondary, int originalPrimary, int originalSecondary) {
        if (primary == 0 && secondary == 0) {
            return originalPrimary;
        } else if (primary == 0) {
            double ratio = (double) secondary / originalSecondary;
            return (int) (ratio * originalPrimary);
        } else if (secondary == 0) {
            return primary;
        } else {
            // With both limits set, if the primary size would push the secondary past its limit,
            // the primary is shrunk to fit. For example, primary 1000, secondary 1000 and original
            // 3000x4000 give ratio 1.333; 1333 > 1000, so the result is 1000 / 1.333 = 750.
            double ratio = (double) originalSecondary / originalPrimary;
            if (primary * ratio > secondary) {
                return (int) (secondary / ratio);
            } else {
                return primary;
            }
        }
    }

    /**
     * Returns the largest power of two not above the smaller of the width and height ratios, and
     * at least 1. For example, 4000x3000 to 1000x750 gives ratios 4 and 4, so n runs 1, 2, 4 and
     * stops. Using the smaller ratio keeps both sampled sides at or above the target, and powers
     * of two match how BitmapFactory applies inSampleSize.
     */
    public static int calculateInSampleSize(int imageWidth, int imageHeight, int reqWidth, int reqHeight) {
        double ratio = Math.min((double) imageWidth / reqWidth, (double)imageHeight / reqHeight);
        float n = 1.0f;
        while (n * 2 <= ratio) {
            n = (n * 2);
        }
        return (int) n;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Flips, transposes, a missing tag and any exception
     * while reading all give 0.
     */
    public static int getExifRotationAngle(String filePath) {
        int rotationAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotationAngle;
    }

    /**
     * Rotation uses filtering. If createBitmap runs out of memory, the input is returned
     * unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // When something bad happened here, such as not enough memory, return the original bitmap as a fallback.
        }
        if (bmp == null) {
            bmp = bitmap;
        }

        // The input is recycled only when a different bitmap is returned, so callers must stop
        // using the passed bitmap after a successful rotation. When createBitmap hands back its
        // own source, as it can for a zero rotation, nothing is recycled.
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * Same mapping as getExifRotationAngle, but only an IOException from opening the file is
     * caught and logged. A missing tag reads as -1 and yields 0.
     */
    public static int getExifOrientationDegrees(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            LogUtils.logObjectWithTag("yc", "cannot read exif" + e);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    /**
     * 读取 assets 里的图片（滤镜预览图等）
     */
    public static Bitmap getAssetBitmap(Context context, String assetPath) {
        // try-with-resources closes the asset stream. A missing asset or any other exception
        // yields null, and so does data that BitmapFactory can't decode.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

}
