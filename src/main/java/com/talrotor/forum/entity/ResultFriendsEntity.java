/*
 * Response bean for a friends list: ret plus a nested DataEntity holding a count and a list of
 * FriendsEntity.
 */
package com.talrotor.forum.entity;

import java.util.List;

public class ResultFriendsEntity {
    private DataEntity data;
    private int ret;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity {
        /**
         * count is a String, not a number, so parse it before any arithmetic. The list may be null
         * when unset.
         */
        private String count;
        private List<FriendsEntity> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<FriendsEntity> getList() {
            return list;
        }

        public void setList(List<FriendsEntity> list) {
            this.list = list;
        }

    }

}
