/*
 * Carries a user header: avatar, direct, signature, tags and username strings plus an is_vip int.
 * It is a flat holder with no nested types or lists, so every field is null or 0 until a setter
 * runs.
 */
package com.talrotor.forum.entity.infoflowmodule;


public class InfoFlowUserHeaderEntity {
    private String avatar;
    private String direct;
    private int is_vip;
    private String signature;
    /**
     * Stored as one String, not a list; this class does no splitting.
     */
    private String tags;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
