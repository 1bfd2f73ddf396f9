/*
 * Compresses a bitmap to PNG in memory and returns the bytes as single-line Base64; a null bitmap
 * gives the empty string.
 */
package com.talrotor.forum.scanner.encode;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 位图转 Base64（PNG）
 */
public class BitmapEncoder {

    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
