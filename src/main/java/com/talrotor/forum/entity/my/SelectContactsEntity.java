/*
 * Holds a list of AllContactsEntity items and an int ret as a plain mutable bean with no logic of
 * its own.
 */
package com.talrotor.forum.entity.my;

import com.talrotor.forum.entity.chat.AllContactsEntity;

import java.util.List;

public class SelectContactsEntity {
    /**
     * setData assigns the caller's list directly, so both sides share one list, and it stays null
     * until set.
     */
    private List<AllContactsEntity> data;
    private int ret;

    public List<AllContactsEntity> getData() {
        return data;
    }

    public void setData(List<AllContactsEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
