package com.talrotor.forum.entity.video;


public class VideoUploadStateEntity {
    private int compressProgress;
    private String duration;
    private String fileSize;
    private String id;
    private int state;
    private int uploadProgress;
    private String path;

    public int getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(int compressProgress) {
        this.compressProgress = compressProgress;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    private int uploadProgress;

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
