/*
 * Read-only pair of a red-packet target type and an int target id, both set once by the
 * constructor and exposed through getters.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.packet.SendPacketEntity;

public class RedPacketTarget {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public RedPacketTarget(SendPacketEntity.RedPacketTargetType type, int id) {
        targetType = type;
        targetId = id;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }
}
