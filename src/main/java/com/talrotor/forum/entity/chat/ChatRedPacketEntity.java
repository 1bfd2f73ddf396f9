package com.talrotor.forum.entity.chat;

import com.talrotor.forum.entity.packet.SendPacketEntity;

public class ChatRedPacketEntity {
    private String eid;
    private String emMessageId;
    private String failureMsg;
    private int pid;
    private int status;
    private SendPacketEntity.RedPacketTargetType targetType;
    private int uid;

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
