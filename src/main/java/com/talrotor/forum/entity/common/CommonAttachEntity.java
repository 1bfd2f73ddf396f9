/*
 * Describes one attachment by type, pixel width and height, and two URLs, url and origin_url, all
 * with plain accessors.
 */
package com.talrotor.forum.entity.common;


public class CommonAttachEntity {
    /**
     * width and height are ints that read 0 when unset, so any aspect ratio computed from them
     * must guard against dividing by 0.
     */
    private int height;
    private String origin_url;
    /**
     * type has no named values here, so callers compare the raw int.
     */
    private int type;
    private String url;
    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
