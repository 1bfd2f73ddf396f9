package com.talrotor.forum.entity.chat;


public class ChatRedPacketEntity {
    private String eid;
    private String emMessageId;
    private String failureMsg;
    private int pid;
    private int status;
    private String targetType;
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
