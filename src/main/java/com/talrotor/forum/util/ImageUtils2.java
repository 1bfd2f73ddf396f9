package com.talrotor.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 读取 assets 里的图片（滤镜预览图等）
 */
public class ImageUtils2 {

    public static Bitmap getAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
