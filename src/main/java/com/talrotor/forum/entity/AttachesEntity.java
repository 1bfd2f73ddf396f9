/*
 * Plain serializable bean for one attachment record: image size, url strings and side_id. Every
 * field has a getter and a setter, and there is no other logic.
 */
package com.talrotor.forum.entity;

import java.io.Serializable;

public class AttachesEntity implements Serializable {
    /**
     * Fixed at 1 so that instances serialized earlier still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * height and width stay 0 unless set, so check them before dividing by either one.
     */
    private int height;
    private int side_id;
    private String url;
    private int width;
    private String big_url;
    private String video_url;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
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

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

}
