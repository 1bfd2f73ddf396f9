/*
 * Describes one contact or group member: avatar, nickname, an admin flag and two numeric user ids,
 * each with a plain getter and setter. It is the shared element type for the member, contacts and
 * mention-picker lists in this package.
 */
package com.talrotor.forum.entity.chat;


public class ContactsDetailEntity {
    private String avatar;
    /**
     * is_admin is an int flag, not a boolean, and reads 0 when unset.
     */
    private int is_admin;
    private String nickname;
    /**
     * uid and user_id are separate fields, and nothing here copies one into the other.
     */
    private int uid;
    private int user_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

}
