package com.talrotor.forum.entity.chat;


public class PickAtUserEntity {
    private String data;
    private String ret;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

}
