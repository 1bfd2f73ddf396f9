/*
 * Holds one photo record with every value, width and height included, kept as a String.
 * PhotoInfoEntity stores width and height as ints, so moving data between the two needs
 * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
 */
package com.talrotor.forum.entity.my;


public class PhotoBackData {
    private String big_url;
    private String height;
    private String key;
    private String url;
    /**
     * video_url sits beside url and big_url; nothing here requires any of them to be set.
     */
    private String video_url;
    private String width;

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
