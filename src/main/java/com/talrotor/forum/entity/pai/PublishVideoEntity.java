/*
 * Describes one video attached to a post draft: width w, height h, url, time_length, cover,
 * qiNiukey and a row Id. Pai_PublishEntity links to it by storing this Id in its video field and
 * loads it back through getPublishVideoEntity.
 */
package com.talrotor.forum.entity.pai;

import java.io.Serializable;

public class PublishVideoEntity implements Serializable {
    /**
     * Must stay unchanged for existing serialized instances to deserialize.
     */
    private static final long serialVersionUID = -7314154746727763463L;
    private String cover;
    private int h;
    private Long Id;
    private String qiNiukey;
    private int time_length;
    private String url;
    private int w;

    /**
     * Leaves Id and cover null. Passing such an object to Pai_PublishEntity.setPublishVideoEntity
     * sets video to null until an Id is assigned.
     */
    public PublishVideoEntity(int w, int h, String url, int time_length, String qiNiukey) {
        this.w = w;
        this.h = h;
        this.url = url;
        this.time_length = time_length;
        this.qiNiukey = qiNiukey;
    }

    public PublishVideoEntity() {
    }

    /**
     * Sets every field, Id included.
     */
    public PublishVideoEntity(Long id, int w, int h, String url, int time_length, String qiNiukey, String cover) {
        this.Id = id;
        this.w = w;
        this.h = h;
        this.url = url;
        this.time_length = time_length;
        this.qiNiukey = qiNiukey;
        this.cover = cover;
    }

    public int getW() {
        return this.w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return this.h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime_length() {
        return this.time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public String getQiNiukey() {
        return this.qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long id) {
        this.Id = id;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
