/*
 * Pairs a target id with the DataEntity of a shared red-packet send, both fixed by the constructor
 * and returned as stored, so the data object is shared with the sender.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.wallet.SendShareRedPacketEntity;

public class PacketSentEvent {
    private int targetId;
    private SendShareRedPacketEntity.DataEntity data;

    public PacketSentEvent(int targetId, SendShareRedPacketEntity.DataEntity data) {
        this.targetId = targetId;
        this.data = data;
    }

    public int getTargetId() {
        return targetId;
    }

    public SendShareRedPacketEntity.DataEntity getData() {
        return data;
    }
}
