/*
 * Pairs an int ret with a DataEntity of five int settings. Every value is a primitive, so a
 * missing one reads as 0 and the class cannot mark it absent.
 */
package com.talrotor.forum.entity.my;


public class PrivateStatusEntity {
    /**
     * Null until setData is called, so reading a setting through getData needs a null check first.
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
     * Static nested; all five ints start at 0 and accept any int, with no range checks in the
     * setters.
     */
    public static class DataEntity {
        private int chat_privacy_status;
        private int join_status_me;
        private int privacy_status;
        private int user_list_how_long;
        private int user_list_who;

        public int getChat_privacy_status() {
            return chat_privacy_status;
        }

        public void setChat_privacy_status(int chat_privacy_status) {
            this.chat_privacy_status = chat_privacy_status;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public void setUser_list_how_long(int user_list_how_long) {
            this.user_list_how_long = user_list_how_long;
        }

        public int getUser_list_who() {
            return user_list_who;
        }

        public void setUser_list_who(int user_list_who) {
            this.user_list_who = user_list_who;
        }

    }

}
