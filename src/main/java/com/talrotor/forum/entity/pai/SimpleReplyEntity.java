package com.talrotor.forum.entity.pai;


public class SimpleReplyEntity {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
