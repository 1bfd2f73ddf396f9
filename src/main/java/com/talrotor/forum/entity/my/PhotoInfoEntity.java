/*
 * Holds one photo's details as a Serializable object, with numeric details kept as ints and
 * addresses and the key kept as Strings. Each value is stored exactly as set.
 */
package com.talrotor.forum.entity.my;

import java.io.Serializable;

public class PhotoInfoEntity implements Serializable {
    /**
     * Fixed at 1L so serialized instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String big_url;
    /**
     * height and width are ints here, whereas PhotoBackData keeps them as Strings.
     */
    private int height;
    private int id;
    private String key;
    /**
     * The name is spelled loaclUrl and getLoaclUrl and setLoaclUrl follow it, so the bean property
     * is loaclUrl.
     */
    private String loaclUrl;
    /**
     * All int members default to 0, so an unset status, type or sort reads the same as an explicit
     * 0.
     */
    private int maskStatus;
    private int sort;
    private int status;
    private int type;
    private String url;
    private String video_url;
    private int width;

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLoaclUrl() {
        return loaclUrl;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
    }

    public int getMaskStatus() {
        return maskStatus;
    }

    public void setMaskStatus(int maskStatus) {
        this.maskStatus = maskStatus;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
