/*
 * Wraps a response with an int ret and a DataEntity carrying one avatar_url string. data stays
 * null until set, so getData().getAvatar_url() on a fresh instance throws NullPointerException.
 */
package com.talrotor.forum.entity.login;


public class UserDefaultAvatarEntity {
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
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

    }

}
