/*
 * Holds a user summary: uid, username, avatar, signature, gender, follow and vip flags, a direct
 * string and a nested tags block. Every flag is an int rather than a boolean and reads 0 when
 * unset. tags is null until set, so is_join_meet can only be read after a null check.
 */
package com.talrotor.forum.entity.common;


public class CommonUserEntity {
    private String avatar;
    /**
     * direct is stored and returned unchanged, with no parsing in this class.
     */
    private String direct;
    /**
     * gender is a raw int with no named values in this code.
     */
    private int gender;
    private int is_followed;
    private int is_vip;
    private String signature;
    private TagsEntity tags;
    /**
     * uid is an int here, while ForumResultEntity's user types keep uid as a String, so convert
     * explicitly when matching users across them.
     */
    private int uid;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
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

    public TagsEntity getTags() {
        return tags;
    }

    public void setTags(TagsEntity tags) {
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

    /**
     * Nested tags block that holds only the is_join_meet int flag.
     */
    public static class TagsEntity {
        private int is_join_meet;

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

    }

}
