package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

/** Stand-in for PLVideoFrame of the Qiniu PLDroid short video SDK: one video frame, as a bitmap. */
public class PLVideoFrame {

    private final Bitmap bitmap;

    PLVideoFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
