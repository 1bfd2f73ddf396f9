package com.talrotor.forum.entity.my;

import java.util.List;

public class SelectContactsEntity {
    private List<Object> data;
    private int ret;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
