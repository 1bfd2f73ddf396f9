/*
 * One entry of a friends list: face, name, sign, tags, ids, plus follow and vip values.
 * ResultFriendsEntity.DataEntity uses it as its list element type.
 */
package com.talrotor.forum.entity;


public class FriendsEntity {
    private String face;
    /**
     * Stored as an int, not a boolean. Its values aren't defined here, and it reads 0 when unset.
     */
    private int is_follow;
    private String show_name;
    private String sign;
    private String tags;
    /**
     * uid is a String here, unlike the int uid in UserDataEntity and JsRewardEntity, so convert it
     * before comparing across them.
     */
    private String uid;
    private String username;
    /**
     * Boxed Integer, so it is null when unset, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer vipid;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getVipid() {
        return vipid;
    }

    public void setVipid(Integer vipid) {
        this.vipid = vipid;
    }

}
