/*
 * Pairs an int ret with a list of FriendsEntity; getData() returns null until setData is called.
 */
package com.talrotor.forum.entity.my;

import com.talrotor.forum.entity.FriendsEntity;
import java.util.List;

public class BlackListEntity {
    private List<FriendsEntity> data;
    private int ret;

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
