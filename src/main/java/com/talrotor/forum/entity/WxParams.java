/*
 * Holds share parameters: wxUserName, wxPath, title, text, imageUrl and share_model, with plain
 * accessors and a toString that lists every field.
 */
package com.talrotor.forum.entity;

public class WxParams {
    private String wxUserName;
    private String wxPath;
    private String title;
    private String text;
    private String imageUrl;
    /**
     * share_model is the only int field and reads as 0 when it was never set.
     */
    private int share_model;

    public int getShare_model() {
        return share_model;
    }

    public void setShare_model(int share_model) {
        this.share_model = share_model;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Each string field is wrapped in single quotes, and share_model is printed without them. A
     * null string prints as the text null inside the quotes, so an unset title shows as
     * title='null', which looks the same as the literal string "null".
     */
    @Override
    public String toString() {
        return "WxParams{" +
                "wxUserName='" + wxUserName + '\'' +
                ", wxPath='" + wxPath + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", share_model=" + share_model +
                '}';
    }
}
