/*
 * Wraps an int ret and a DataEntity that holds a single int, old_state.
 */
package com.talrotor.forum.entity.pai;


public class LikeResultEntity {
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
         * old_state is an int, so an absent value reads as 0, and no states are defined in this
         * class.
         */
        private int old_state;

        public int getOld_state() {
            return old_state;
        }

        public void setOld_state(int old_state) {
            this.old_state = old_state;
        }

    }

}
