/*
 * Exposes a red-packet target type, an enum nested in SendPacketEntity, and an int target id
 * through read-only getters.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.packet.SendPacketEntity;

public class PacketCreatedEvent {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }
}
