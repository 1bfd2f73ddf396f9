/*
 * Response bean carrying only a ret code, which is 0 unless set.
 */
package com.talrotor.forum.entity;


public class BaseResultEntity {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
