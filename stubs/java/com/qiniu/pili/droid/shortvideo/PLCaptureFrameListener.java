package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLCaptureFrameListener of the Qiniu PLDroid short video SDK: gets the frame a capture took. */
public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}
