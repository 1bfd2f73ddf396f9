/*
 * Makes a smaller JPEG copy of an image before upload. The two public entry points turn their
 * arguments into a pixel limit for the longer side and a quality from 1 to 100. Both then call
 * write, which reads the bounds, decodes a downsampled bitmap, turns it upright from EXIF data and
 * saves it under dir. Every failure path returns the original path, so callers can always use the
 * result.
 */
package com.talrotor.forum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * 上传前压缩图片：按需缩小尺寸、按 EXIF 转正、以 JPEG 质量压缩后存到指定目录，返回新文件路径；
 * 失败时返回原路径
 */
public class ImageCompressor {

    /** 长边默认不超过这个像素数 */
    private static final int DEFAULT_MAX_SIDE = 1920;

    /** quality 为 JPEG 质量（0-100），maxSize 为长边像素上限（数字或数字串，空或 0 用默认值） */
    public static String compress(String path, String dir, int quality, Object maxSize) {
        int maxSide = DEFAULT_MAX_SIDE;
        try {
            // maxSize may be an Integer or a String such as " 1280 ". Null, blank, non-numeric,
            // zero or negative values keep 1920.
            int parsed = Integer.parseInt(maxSize == null ? "" : String.valueOf(maxSize).trim());
            if (parsed > 0) {
                maxSide = parsed;
            }
        } catch (NumberFormatException ignored) {
            // 用默认值
        }
        // Quality outside 1 to 100 falls back to 80.
        return write(path, dir, maxSide, quality <= 0 || quality > 100 ? 80 : quality);
    }

    /** scale 为 0-1 的质量比例，maxSide 为长边像素上限（0 用默认值） */
    public static String compressImage(String path, String dir, float scale, int maxSide) {
        // A scale of 0.75 becomes quality 75. Values outside (0, 1] use 0.8, which gives 80.
        int quality = Math.round((scale <= 0 || scale > 1 ? 0.8f : scale) * 100);
        return write(path, dir, maxSide > 0 ? maxSide : DEFAULT_MAX_SIDE, quality);
    }

    /** "0.9" 这样的比例字符串转成数值，解析不了按 0.8 */
    public static float getScale(String scale) {
        // Null input also returns 0.8, because parseFloat throws on null and the catch handles it.
        try {
            return Float.parseFloat(scale);
        } catch (Exception e) {
            return 0.8f;
        }
    }

    private static String write(String path, String dir, int maxSide, int quality) {
        if (path == null || !new File(path).exists()) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the dimensions are read here, without allocating pixel memory.
        BitmapFactory.decodeFile(path, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return path;
        }
        // The ratio is capped at 1, so images only shrink. A 4000x3000 photo with a 1920 limit
        // gets ratio 0.48 and a 1920x1440 target, while a 1000x800 image keeps its size.
        float ratio = Math.min(1f, (float) maxSide / Math.max(width, height));
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, Math.round(width * ratio), Math.round(height * ratio));
        if (bitmap == null) {
            return path;
        }
        int rotation = ImageUtils.getExifRotationAngle(path);
        if (rotation != 0) {
            bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
        }
        // The name hashes the source path plus its modification time, so an unchanged file always
        // maps to the same output file and an edited one gets a new name.
        File out = new File(dir, FileNameUtil.hash(path + new File(path).lastModified()) + ".jpg");
        boolean saved;
        try {
            saved = UriUtils.saveBitmap(bitmap, out, quality);
        } catch (IOException e) {
            saved = false;
        }
        // The bitmap is recycled after saving whatever the outcome, so it must not be used
        // afterwards.
        bitmap.recycle();
        return saved ? out.getAbsolutePath() : path;
    }
}
