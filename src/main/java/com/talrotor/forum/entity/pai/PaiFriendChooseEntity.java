/*
 * Wraps an int ret and a DataEntity whose only field is the int is_pair.
 */
package com.talrotor.forum.entity.pai;


public class PaiFriendChooseEntity {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /** is_pair 为 1：对方也喜欢了你，配对成功 */
    public static class DataEntity {
        /**
         * Values other than 1, including the default 0, are stored as given, and this class adds
         * no check on them.
         */
        private int is_pair;

        public int getIs_pair() {
            return is_pair;
        }

        public void setIs_pair(int is_pair) {
            this.is_pair = is_pair;
        }
    }
}
