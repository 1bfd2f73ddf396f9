/*
 * Pairs an int ret with a DataEntity holding a list of AuthListEntity plus profile_done,
 * profile_percent and profile_url.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class ProfileEntity {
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
         * AuthListEntity is used without an import, so the name resolves to a type in package
         * com.talrotor.forum.entity.my.
         */
        private List<AuthListEntity> list;
        private int profile_done;
        /**
         * profile_percent is a String while profile_done is an int; nothing keeps them consistent,
         * and turning the percent into a number needs parsing first.
         */
        private String profile_percent;
        private String profile_url;

        public List<AuthListEntity> getList() {
            return list;
        }

        public void setList(List<AuthListEntity> list) {
            this.list = list;
        }

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public String getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(String profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

    }

}
