/*
 * Holds the settings for the bind-phone prompt: a status string, the int values post, post_side,
 * comment and sign, and after_register_time kept as a string. It has only plain getters and
 * setters with no null fallbacks, so unset strings read as null and unset ints as 0.
 */
package com.talrotor.forum.entity;

/**
 * 绑定手机冒泡功能实体类
 */

public class PhoneLimitEntity {
    private String status;
    private int post;
    private int post_side;
    private int comment;
    /**
     * Kept as a String rather than a number, so any time arithmetic on it needs parsing first.
     */
    private String after_register_time;
    private int sign;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getPost_side() {
        return post_side;
    }

    public void setPost_side(int post_side) {
        this.post_side = post_side;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getAfter_register_time() {
        return after_register_time;
    }

    public void setAfter_register_time(String after_register_time) {
        this.after_register_time = after_register_time;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
