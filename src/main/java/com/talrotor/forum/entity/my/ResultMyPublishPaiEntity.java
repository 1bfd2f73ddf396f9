/*
 * Pairs an int ret with a list of MyPublishPaiEntity; the list stays null until setData and is
 * stored without copying.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class ResultMyPublishPaiEntity {
    private List<MyPublishPaiEntity> data;
    private int ret;

    public List<MyPublishPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyPublishPaiEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
