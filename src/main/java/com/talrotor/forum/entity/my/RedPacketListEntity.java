package com.talrotor.forum.entity.my;

import java.util.List;

public class RedPacketListEntity {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

}
