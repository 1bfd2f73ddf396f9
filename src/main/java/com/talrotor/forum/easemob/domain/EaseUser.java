/*
 * Holds a chat contact's account name, nickname and avatar. Identity, hashing and display text all
 * come from the account name or fall back to it.
 */
package com.talrotor.forum.easemob.domain;

/**
 * 聊天联系人：环信用户名，以及昵称和头像。
 */
public class EaseUser {
    private String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        // Falls back to the account name when no nickname was set, so the result is null only when
        // both are null.
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int hashCode() {
        // Equality and hashing use only username, so two objects with the same username but
        // different nicknames count as the same map key.
        return username == null ? 0 : username.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EaseUser)) {
            return false;
        }
        String other = ((EaseUser) o).getUsername();
        return username == null ? other == null : username.equals(other);
    }

    @Override
    public String toString() {
        // Shows the nickname, or the account name when there is none.
        return getNick();
    }
}
