/*
 * Pairs an int ret with a list of TipMessageEntity, a type resolved from this package because it
 * is not imported.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class ResultTipMessageEntity {
    private List<TipMessageEntity> data;
    private int ret;

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
