/*
 * Holds a reply made of an int ret and a DataEntity, whose one value is an int open; when a value
 * was never set, ret and open read 0 and getData() returns null.
 */
package com.talrotor.forum.entity.login;


public class VerifyCodeEntiry {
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
         * A plain int, so an unset flag reads 0 and cannot be told apart from an explicit 0.
         */
        private int open;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

    }

}
