/*
 * A Serializable pair of an int id and an image url string. Its fixed serialVersionUID keeps
 * serialized forms readable after compatible class changes.
 */
package com.talrotor.forum.entity.pai.newpai;

import java.io.Serializable;

public class PaiRecommendVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
