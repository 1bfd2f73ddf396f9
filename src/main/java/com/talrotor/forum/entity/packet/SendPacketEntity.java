package com.talrotor.forum.entity.packet;

import java.io.Serializable;

public class SendPacketEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String eid;
    private String packetMsg;
    private int targetId;
    private RedPacketTargetType targetType;
    private String toHeadImageName;
    private String toUserName;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public void setToHeadImageName(String toHeadImageName) {
        this.toHeadImageName = toHeadImageName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public static class RedPacketTargetType implements Serializable {

        public static class RED_PACKET_TARGET_TYPE_CHAT implements Serializable {

        }

        public static class RED_PACKET_TARGET_TYPE_GROUP implements Serializable {

        }

        public static class RED_PACKET_TARGET_TYPE_PAI implements Serializable {

        }

        public static class RED_PACKET_TARGET_TYPE_POST implements Serializable {

        }

    }

    public static class TargetTypeEntity implements Serializable {
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

    }

}
