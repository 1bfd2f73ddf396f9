package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/** Stand-in for PLVideoEncodeSetting of the Qiniu PLDroid short video SDK: video encoder settings. */
public class PLVideoEncodeSetting {

    private int width = 480;
    private int height = 848;
    /**
     * Only width and height are read, for the recorder's black captured frame; bitrate, fps and
     * the codec flags shape no output here.
     */
    private int bitrate;
    private int fps;
    private boolean hwCodecEnabled;
    private boolean constFrameRateEnabled;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setPreferredEncodingSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int fps) {
        this.fps = fps;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }

    public PLVideoEncodeSetting setConstFrameRateEnabled(boolean enabled) {
        this.constFrameRateEnabled = enabled;
        return this;
    }

    public boolean IsConstFrameRateEnabled() {
        return constFrameRateEnabled;
    }

    int getVideoEncodingWidth() {
        return width;
    }

    int getVideoEncodingHeight() {
        return height;
    }
}
