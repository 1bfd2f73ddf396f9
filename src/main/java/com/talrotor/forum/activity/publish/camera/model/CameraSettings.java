/*
 * Abstracts the camera preferences (facing, beauty, filter, first-use hint), the
 * recording-duration limit and the album thumbnail, so the presenter can read and change them
 * without touching storage itself.
 */
package com.talrotor.forum.activity.publish.camera.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

public interface CameraSettings {
    PLCameraSetting.CAMERA_FACING_ID getCameraFacing();

    void setCameraFacing(PLCameraSetting.CAMERA_FACING_ID cameraFacing);

    boolean isBeautyEnabled();

    void setBeautyEnabled(boolean enable);

    String getFilterName();

    void setFilterName(String filterName);

    int getMaxDuration();

    Bitmap getAlbumCover(Context context);

    boolean shouldShowHint();

    void markHintShown();

    /* 设置录制时长，如果为非正数，为默认设置 */
    void setDurationOverride(int duration);
}
