/*
 * Pairs an int ret with one MakeFriendsData payload; getData() returns null until setData is
 * called.
 */
package com.talrotor.forum.entity.my;


public class MakeFriendsEntity {
    private MakeFriendsData data;
    private int ret;

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
