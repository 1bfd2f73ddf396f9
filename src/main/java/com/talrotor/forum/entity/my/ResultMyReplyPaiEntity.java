/*
 * Pairs an int ret with a list of MyReplyPaiEntity; the list stays null until setData and is
 * stored without copying.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class ResultMyReplyPaiEntity {
    private List<MyReplyPaiEntity> data;
    private int ret;

    public List<MyReplyPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyReplyPaiEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
