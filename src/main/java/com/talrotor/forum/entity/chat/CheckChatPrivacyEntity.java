/*
 * Wraps a result code and an optional data block whose only field is a user-facing error string.
 */
package com.talrotor.forum.entity.chat;


public class CheckChatPrivacyEntity {
    /**
     * data stays null when never set, so check getData() for null before calling
     * getUser_err_str().
     */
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

    /**
     * Nested holder for the single error string. Its underscored name is kept unchanged in the
     * accessor names.
     */
    public static class DataEntity {
        private String user_err_str;

        public String getUser_err_str() {
            return user_err_str;
        }

        public void setUser_err_str(String user_err_str) {
            this.user_err_str = user_err_str;
        }

    }

}
