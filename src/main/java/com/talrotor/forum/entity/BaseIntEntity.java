/*
 * Response bean pairing a ret code with an int data value. Both read 0 if never set.
 */
package com.talrotor.forum.entity;


public class BaseIntEntity {
    private int data;
    private int ret;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
