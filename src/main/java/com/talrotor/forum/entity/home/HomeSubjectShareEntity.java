/*
 * Carries five string values as a Serializable bean with plain accessors. HomeSpecialTopicData
 * keeps one in its share field, so this class must stay Serializable for that container to
 * serialize.
 */
package com.talrotor.forum.entity.home;

import java.io.Serializable;

public class HomeSubjectShareEntity implements Serializable {
    /**
     * Fixed at 1L; changing it breaks deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = 1L;
    private String desc;
    private String direct;
    private String img;
    private String title;
    private String url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
