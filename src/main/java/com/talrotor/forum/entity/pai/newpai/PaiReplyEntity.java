/*
 * Models one reply with content, a time string, an int id and type, the replying user, a to_user
 * target and a nested GiftEntity that carries only a url.
 */
package com.talrotor.forum.entity.pai.newpai;

import com.talrotor.forum.entity.common.CommonUserEntity;

public class PaiReplyEntity {
    private String content;
    /**
     * Stays null until setGift is called; its only field is url.
     */
    private GiftEntity gift;
    private int id;
    /**
     * Kept as the given text, not parsed into a date.
     */
    private String time;
    /**
     * Null when never set, so code reading the reply target must check it before using its fields.
     */
    private CommonUserEntity to_user;
    private int type;
    private CommonUserEntity user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public CommonUserEntity getTo_user() {
        return to_user;
    }

    public void setTo_user(CommonUserEntity to_user) {
        this.to_user = to_user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommonUserEntity getUser() {
        return user;
    }

    public void setUser(CommonUserEntity user) {
        this.user = user;
    }

    public static class GiftEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }



}
