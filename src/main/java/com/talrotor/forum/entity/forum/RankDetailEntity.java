/*
 * Holds one row of a ranking: who the user is (uid, username, avatar, vip, tags) and the row's
 * amount and floor. The setters accept any value and check nothing.
 */
package com.talrotor.forum.entity.forum;


public class RankDetailEntity {
    /**
     * amount and floor are Strings, so ordering rows by them compares text: "9" sorts after "10"
     * unless each value is parsed first.
     */
    private String amount;
    private String avatar;
    private String floor;
    private String tags;
    /**
     * A primitive int, so a missing value reads as 0, the same as an explicit 0.
     */
    private int uid;
    private String username;
    private int vip;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

}
