package com.talrotor.forum.entity.my;

import java.util.List;

public class SelectContactsEntity {
    private List<Object> data;
    private String ret;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

}
