/*
 * Holds the result of one upload: a key, the file URL, a thumbnail URL, and a width and height.
 */
package com.talrotor.forum.entity.js;


public class JsUploadCallBack {
    private String key;
    private String url;
    private String thumbnailUrl;
    private int width;
    private int height;

    /**
     * Leaves every string null and both sizes 0, for callers that fill the fields through setters.
     */
    public JsUploadCallBack() {
    }

    /**
     * Parameters run key, width, height, url, thumbnailUrl, which differs from field order;
     * swapping url and thumbnailUrl compiles silently because both are Strings.
     */
    public JsUploadCallBack(String key, int width, int height, String url, String thumbnailUrl) {
        this.key = key;
        this.width = width;
        this.height = height;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
