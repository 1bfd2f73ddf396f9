/*
 * Mutable record of one video upload's compression progress, upload progress, file size, duration,
 * state code, id and path, each field with a plain getter and setter.
 */
package com.talrotor.forum.entity.video;


public class VideoUploadStateEntity {
    private double compressProgress;
    /**
     * duration is kept as text rather than a number, so it holds exactly the string that was set.
     */
    private String duration;
    private double fileSize;
    /**
     * id is a boxed Long and reads null until set, while the primitive progress, size and state
     * fields start at 0.
     */
    private Long id;
    private int state;
    private double uploadProgress;
    private String path;

    public double getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
