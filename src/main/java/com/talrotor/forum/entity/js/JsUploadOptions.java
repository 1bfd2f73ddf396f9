/*
 * Holds the options for one upload request: compressOption, uploadType, a picMaxSize string, a
 * videoMaxDuration string and a showCamera flag. It is Serializable, so an instance can be written
 * out and read back whole.
 */
package com.talrotor.forum.entity.js;

import java.io.Serializable;

public class JsUploadOptions implements Serializable {
    /**
     * Fixed version id; keeping it at 1L lets serialized instances still load after compatible
     * field changes, while changing it makes older serialized data fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private int compressOption;
    private String picMaxSize;
    private int uploadType;
    private String videoMaxDuration;
    private boolean showCamera;

    public int getCompressOption() {
        return compressOption;
    }

    public void setCompressOption(int compressOption) {
        this.compressOption = compressOption;
    }

    public String getPicMaxSize() {
        return picMaxSize;
    }

    public void setPicMaxSize(String picMaxSize) {
        this.picMaxSize = picMaxSize;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(String videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

}
