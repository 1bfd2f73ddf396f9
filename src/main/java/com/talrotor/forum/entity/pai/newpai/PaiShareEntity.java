/*
 * Holds four share strings, direct, image, title and url, stored unchanged. PaiNewDetailEntity
 * keeps one of these in its share field.
 */
package com.talrotor.forum.entity.pai.newpai;


public class PaiShareEntity {
    private String direct;
    private String image;
    private String title;
    /**
     * Any of the four fields may be null until set; nothing here supplies defaults.
     */
    private String url;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
