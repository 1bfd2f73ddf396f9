/*
 * Plain data holder for one invite or application notification, filled from the invite table by
 * EaseDbManager and written back by it. Each field maps to one column: from to username,
 * groupInviter to groupinviter, time to time, and status to its ordinal.
 */
package com.talrotor.forum.easemob.domain;

/**
 * 好友/群组邀请、申请等通知，保存在本地数据库。
 */
public class InviteMessage {
    private String from;
    private long time;
    private String reason;
    /**
     * Null when never set, or when the stored ordinal was out of range. EaseDbManager.saveMessage
     * calls ordinal() on it, so it must be set before saving.
     */
    private InviteMessageStatus status;
    private String groupId;
    private String groupName;
    private String groupInviter;
    /**
     * The database's autoincrement id. It stays 0 until the object is read back from the table,
     * because saveMessage returns the id without storing it here.
     */
    private int id;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInviter() {
        return groupInviter;
    }

    public void setGroupInviter(String groupInviter) {
        this.groupInviter = groupInviter;
    }

    /** 状态按 ordinal() 存入数据库，顺序不可改变。 */
    public enum InviteMessageStatus {
        /** 被邀请 */
        BEINVITEED,
        /** 对方同意了好友请求 */
        BEAGREED,
        /**
         * Each constant's position is its stored value: this one is 2, and the last,
         * MULTI_DEVICE_GROUP_REMOVE_MUTE, is 24. New values can only be appended at the end.
         */
        MULTI_DEVICE_CONTACT_ACCEPT,
        MULTI_DEVICE_CONTACT_DECLINE,
        MULTI_DEVICE_CONTACT_BAN,
        MULTI_DEVICE_CONTACT_ALLOW,
        MULTI_DEVICE_GROUP_CREATE,
        MULTI_DEVICE_GROUP_DESTROY,
        MULTI_DEVICE_GROUP_JOIN,
        MULTI_DEVICE_GROUP_LEAVE,
        MULTI_DEVICE_GROUP_APPLY,
        MULTI_DEVICE_GROUP_APPLY_ACCEPT,
        MULTI_DEVICE_GROUP_APPLY_DECLINE,
        MULTI_DEVICE_GROUP_INVITE,
        MULTI_DEVICE_GROUP_INVITE_ACCEPT,
        MULTI_DEVICE_GROUP_INVITE_DECLINE,
        MULTI_DEVICE_GROUP_BAN,
        MULTI_DEVICE_GROUP_ALLOW,
        MULTI_DEVICE_GROUP_BLOCK,
        MULTI_DEVICE_GROUP_UNBLOCK,
        MULTI_DEVICE_GROUP_ASSIGN_OWNER,
        MULTI_DEVICE_GROUP_ADD_ADMIN,
        MULTI_DEVICE_GROUP_REMOVE_ADMIN,
        MULTI_DEVICE_GROUP_ADD_MUTE,
        MULTI_DEVICE_GROUP_REMOVE_MUTE
    }
}
