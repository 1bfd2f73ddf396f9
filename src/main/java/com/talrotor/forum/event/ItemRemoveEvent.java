/*
 * Event pairing a list position with the PaiReplyEntity reply it refers to.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;

public class ItemRemoveEvent {
    private int position;
    private PaiReplyEntity data;
    private int value;

    public ItemRemoveEvent(int position, PaiReplyEntity data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the same stored position as getPosition, so the two getters always agree.
     */
    public int getTargetId() {
        return position;
    }

    public PaiReplyEntity getData() {
        return data;
    }

    public int getValue() {
        return value;
    }
}
