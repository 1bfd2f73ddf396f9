/*
 * Holds one recent-chat row: a chat type plus the uid, name and avatar of the other party. Each
 * field has a plain getter and setter with no checks.
 */
package com.talrotor.forum.entity.chat;


public class ChatRecentlyEntity {
    /**
     * No constants for chat types appear here, so callers compare raw ints. An unset value reads
     * as 0.
     */
    private int chatType;
    private String uid;
    private String userAvatar;
    private String userName;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
