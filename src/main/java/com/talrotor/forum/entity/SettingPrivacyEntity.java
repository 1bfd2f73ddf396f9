/*
 * Response bean for a privacy setting change: ret plus a nested DataEntity with a single
 * is_success flag.
 */
package com.talrotor.forum.entity;


public class SettingPrivacyEntity {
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
        private boolean is_success;

        /**
         * The getter name follows the bean naming rule for a boolean field called is_success.
         */
        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }

    }

}
