/*
 * Describes media at a list position by its path, width, height and a long video id, all written
 * through setters after the default constructor.
 */
package com.talrotor.forum.event.forum;

public class ImageSizeEvent {
    private String path;
    private int position;
    private int width;
    private int height;
    private long videoId;

    /**
     * Returns path under a video-path name; it is written by setPath.
     */
    public String getVideoPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Width and height are independent ints with no check that either is positive.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
