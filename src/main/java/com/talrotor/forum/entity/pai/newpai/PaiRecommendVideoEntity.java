package com.talrotor.forum.entity.pai.newpai;

import java.io.Serializable;

public class PaiRecommendVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
