/*
 * Carries the state of one red packet as seen from a chat: its ids, status, failure text, target
 * type and sender, plus display text for the open-packet dialog. Every member is a plain field
 * with a matching getter and setter, so nothing is validated or derived here and callers decide
 * what each status value means.
 */
package com.talrotor.forum.entity.chat;

import com.talrotor.forum.entity.packet.SendPacketEntity;

public class ChatRedPacketEntity {
    /**
     * eid and emMessageId are Strings while pid and uid are ints, so this packet's ids travel in
     * two different forms. Keep each type as it is when mapping values in or out.
     */
    private String eid;
    private String emMessageId;
    private String failureMsg;
    private int pid;
    /**
     * status has no named values here, and the int default 0 cannot be told apart from an explicit
     * 0 set by a caller.
     */
    private int status;
    /**
     * Reuses the target-type enum declared in SendPacketEntity, so sending and receiving code
     * share one set of values. It stays null until set.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int uid;
    /** 发红包人的昵称、头像，红包寄语（消息里的 red_packet_msg），供拆红包对话框显示 */
    private String userName;
    private String userAvatar;
    private String wishes;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getWishes() {
        return wishes;
    }

    public void setWishes(String wishes) {
        this.wishes = wishes;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String emMessageId) {
        this.emMessageId = emMessageId;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
