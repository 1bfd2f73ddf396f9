/*
 * Describes a packet to send: an eid, a message, a target given as a RedPacketTargetType plus an
 * int targetId, and the recipient's user name and head image name. The two-argument constructor
 * sets only the target fields, and setters fill the rest. The class is Serializable with a fixed
 * serialVersionUID, so instances can be written out and read back as long as the fields stay
 * compatible.
 */
package com.talrotor.forum.entity.packet;

import java.io.Serializable;

public class SendPacketEntity implements Serializable {
    /**
     * Fixed at 1L so that serialized instances stay readable after changes Java serialization
     * treats as compatible. Change it only to reject older forms on purpose.
     */
    private static final long serialVersionUID = 1L;
    private String eid;
    private String packetMsg;
    private int targetId;
    /**
     * Java serializes enum values by constant name, so renaming a constant breaks reading older
     * serialized instances.
     */
    private RedPacketTargetType targetType;
    private String toHeadImageName;
    private String toUserName;

    public SendPacketEntity() {
    }

    /**
     * Only the target is set here. eid, packetMsg and the recipient fields stay null until their
     * setters run.
     */
    public SendPacketEntity(RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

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

    /**
     * 红包归属：帖子、拍、单聊、群聊；index 为提交给服务器的归属类型
     */
    public enum RedPacketTargetType {
        RED_PACKET_TARGET_TYPE_POST(1),
        RED_PACKET_TARGET_TYPE_PAI(2),
        RED_PACKET_TARGET_TYPE_CHAT(3),
        RED_PACKET_TARGET_TYPE_GROUP(4);

        /**
         * index is fixed per constant and does not depend on declaration order. For example,
         * RED_PACKET_TARGET_TYPE_CHAT.getIndex() returns 3, while its ordinal() is 2.
         */
        private final int index;

        RedPacketTargetType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }


}
