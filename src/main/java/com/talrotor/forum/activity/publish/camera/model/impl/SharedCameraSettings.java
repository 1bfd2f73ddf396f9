/*
 * Implements CameraSettings over the app's shared preferences for facing, beauty, filter and hint
 * flag. Duration comes from an in-memory override or else the server-side video setting. The album
 * cover is taken from whichever of the newest photo and newest video was added later.
 */
package com.talrotor.forum.activity.publish.camera.model.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrotor.forum.activity.publish.camera.model.CameraSettings;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.MediaFileQuery;
import com.talrotor.forum.util.MediaUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UriUtils;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

public class SharedCameraSettings implements CameraSettings {
    /**
     * Kept only in memory, not in preferences; the default 0 means no override.
     */
    private int durationOverride;

    @Override
    public PLCameraSetting.CAMERA_FACING_ID getCameraFacing() {
        // Stored as an int: 0 means front, and any other value reads as back.
        int id = AppPrefs.getInstance().getCameraFacing();
        if (id == 0) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    public void setCameraFacing(PLCameraSetting.CAMERA_FACING_ID cameraFacing) {
        AppPrefs.getInstance().setCameraFacing(cameraFacing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 0 : 1);
    }

    @Override
    public boolean isBeautyEnabled() {
        return AppPrefs.getInstance().isCameraOpenBeauty();
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        AppPrefs.getInstance().setCameraOpenBeauty(enabled);
    }

    @Override
    public String getFilterName() {
        return AppPrefs.getInstance().getCameraFilter();
    }

    @Override
    public void setFilterName(String filterName) {
        AppPrefs.getInstance().setCameraFilter(filterName);
    }

    @Override
    public int getMaxDuration() {
        // A positive override wins outright, in milliseconds.
        if (durationOverride > 0){
            return durationOverride;
        }
        // The setting is in seconds: 15 becomes 15000 ms, and a zero or negative setting falls
        // back to 10000 ms.
        int ms = SettingManager.getInstance().getVideoTimeMax() * 1000;
        return ms <= 0 ? 10000 : ms;
    }

    @Override
    public Bitmap getAlbumCover(Context context) {
        MediaFileQuery.MediaPathInfo pathInfo = MediaFileQuery.queryLatestPhoto(context);
        MediaFileQuery.MediaUriInfo uriInfo = MediaFileQuery.queryLatestVideo(context);
        // Returns null only when neither a photo nor a video path was found.
        if (StringUtils.isEmpty(pathInfo.getPath()) && StringUtils.isEmpty(uriInfo.getPath())) {
            return null;
        }
        // The photo is used only when it was added strictly later; on equal dates the video
        // thumbnail is returned.
        return pathInfo.getDateAdded() > uriInfo.getDateAdded() ?
                UriUtils.decodeBitmap(context, pathInfo.getPath()) :
                MediaUtil.getVideoThumbnail(context.getContentResolver(), uriInfo.getId());
    }

    @Override
    public boolean shouldShowHint() {
        return AppPrefs.getInstance().isShowCameraHint();
    }

    @Override
    public void markHintShown() {
        AppPrefs.getInstance().setShowCameraHint(false);
    }

    @Override
    public void setDurationOverride(int duration) {
        this.durationOverride = duration;
    }
}
