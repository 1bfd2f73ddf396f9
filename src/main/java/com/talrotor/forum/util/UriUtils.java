/*
 * Conversions between Uri strings and local paths, plus bitmap helpers that capture a View, crop,
 * scale, sample-decode and write JPEG files. The path helpers return null or the input unchanged
 * rather than throwing. saveBitmap leaves IOException to its caller, and saveBitmapToFile turns it
 * into false.
 */
package com.talrotor.forum.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

/**
 * Uri/路径转换、截图与位图保存
 */
public class UriUtils {

    /** "file://" 开头的地址转成本地路径，其它原样返回 */
    public static String getImagePath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    public static String getFilePath(String path) {
        return getImagePath(path);
    }

    public static String getRealPath(String dataString) {
        return getImagePath(dataString);
    }

    /** content:// 或 file:// Uri 对应的本地文件路径，查不到返回 null */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken to be a bare file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Try-with-resources closes the cursor on every return path. A provider that does not
            // expose the DATA column gives index -1, and the method falls through to null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** 把控件当前画面画成位图 */
    public static Bitmap captureView(View view) {
        // Before layout, width and height are 0 and createBitmap would reject them, so the method
        // returns null instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureWebView(WebView webView) {
        return captureView(webView);
    }

    /** 居中裁成 width:height 的比例 */
    public static Bitmap cropBitmap(int width, int height, Bitmap source) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        float ratio = (float) width / height;
        int cropW = srcW;
        // Worked case: cropping a 1000x800 source to 1:1 first tries 1000x1000, which is too tall.
        // It then becomes 800x800, starting at x 100, y 0.
        int cropH = Math.round(srcW / ratio);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = Math.round(srcH * ratio);
        }
        return Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // width and height select the source region from the top-left corner, not the output size.
        // The result measures about width*scale by height*scale.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** 按屏幕宽度采样解码，避免大图占用过多内存 */
    public static Bitmap decodeBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // The loop doubles the sample while the halved width would still be at least the screen
        // width. A 4000 px image on a 1080 px screen stops at 2, because 4000/4 is 1000, so the
        // decoded bitmap is 2000 px wide and never narrower than the screen. If the bounds pass
        // fails, outWidth stays -1 and the sample stays 1.
        while (target > 0 && options.outWidth / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 存成 JPEG，成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent folders are created first, because FileOutputStream does not create
        // directories.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {
        try {
            // Quality 100 keeps the most JPEG detail, and an IOException becomes false.
            return saveBitmap(bitmap, new File(dir, fileName), 100);
        } catch (IOException e) {
            return false;
        }
    }
}
