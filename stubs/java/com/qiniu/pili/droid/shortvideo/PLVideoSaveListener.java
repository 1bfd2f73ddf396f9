package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLVideoSaveListener of the Qiniu PLDroid short video SDK: how writing a video ended, and its progress (0..1). */
public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
