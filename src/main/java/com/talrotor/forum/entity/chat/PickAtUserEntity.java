/*
 * Holds a result code and a flat list of ContactsDetailEntity placed directly under data, with no
 * wrapper object. The list is null until set.
 */
package com.talrotor.forum.entity.chat;

import java.util.List;

public class PickAtUserEntity {
    private List<ContactsDetailEntity> data;
    private int ret;

    public List<ContactsDetailEntity> getData() {
        return data;
    }

    public void setData(List<ContactsDetailEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
