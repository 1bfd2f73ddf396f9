/*
 * Wraps only a list of RedPacketJsEntity, with no ret member, unlike its sibling result classes.
 */
package com.talrotor.forum.entity.my;

import com.talrotor.forum.entity.RedPacketJsEntity;

import java.util.List;

public class RedPacketListEntity {
    private List<RedPacketJsEntity> data;

    public List<RedPacketJsEntity> getData() {
        return data;
    }

    public void setData(List<RedPacketJsEntity> data) {
        this.data = data;
    }

}
