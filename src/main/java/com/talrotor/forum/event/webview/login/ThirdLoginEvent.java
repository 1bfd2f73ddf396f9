/*
 * Holds login details fixed in the constructor: platform, type, openId, unionId, nickname and
 * from, all strings. Getters come in alias pairs, getType with getLoginType, getNickname with
 * getUserName and getFrom with getSource, so changing one of a pair must keep the other returning
 * the same field.
 */
package com.talrotor.forum.event.webview.login;

public class ThirdLoginEvent {
    private String platform;
    private String type;
    private String openId;
    private String unionId;
    private String nickname;
    private String from;

    public ThirdLoginEvent(String platform, String type, String openId, String unionId, String nickname, String from) {
        this.platform = platform;
        this.type = type;
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
        this.from = from;
    }

    public String getType() {
        return type;
    }

    public String getLoginType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return nickname;
    }

    public String getFrom() {
        return from;
    }

    public String getSource() {
        return from;
    }
}
