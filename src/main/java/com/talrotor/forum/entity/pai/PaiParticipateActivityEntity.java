/*
 * Holds an int ret and a list of DataEntity users. Each user has tags, icon, id, name and sign
 * message Strings, plus two ints, user_vip and is_followed. Everything is stored as given with no
 * conversion.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class PaiParticipateActivityEntity {
    private List<DataEntity> data;
    private int ret;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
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
         * tags is a single String, not a list, so any splitting into separate tags happens outside
         * this class.
         */
        private String tags;
        private String user_icon;
        /**
         * user_id is a String here, unlike the int user_id in PaiFriendRecommendEntity.
         */
        private String user_id;
        private String user_name;
        private String user_sign_message;
        /**
         * user_vip and is_followed default to 0 when unset, and no other values are given meaning
         * here.
         */
        private int user_vip;
        private int is_followed;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_sign_message() {
            return user_sign_message;
        }

        public void setUser_sign_message(String user_sign_message) {
            this.user_sign_message = user_sign_message;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

    }

}
