/*
 * Provides only nested types. RewardListEntity and its DataEntity declare no fields, so the data
 * shape is RewardListItem, referenced as RewardListEntity.DataEntity.RewardListItem.
 */
package com.talrotor.forum.entity.reward;


public class RewardListEntity {

    public static class DataEntity {

        /**
         * One reward row: avatar, floor, sign and username are Strings, while uid and followed are
         * ints that default to 0.
         */
        public static class RewardListItem {
            private String avatar;
            /**
             * A String, so any numeric ordering by floor needs parsing first.
             */
            private String floor;
            /**
             * An int flag; nothing here limits it to 0 or 1.
             */
            private int followed;
            private String sign;
            /**
             * An int, unlike the String user_id in Pai_WeekorMonthHotEntity, so it reads 0 when
             * unset.
             */
            private int uid;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

        }

    }

}
