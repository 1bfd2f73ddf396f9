/*
 * Holds a video image's path and an async flag; the one-argument constructor sets only the path,
 * so async stays false until setAsync is called.
 */
package com.talrotor.forum.entity.video;


public class VideoImageEntity {
    private String imagePath;
    private boolean async;

    public VideoImageEntity() {
    }

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

}
