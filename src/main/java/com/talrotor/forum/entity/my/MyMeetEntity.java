/*
 * Holds a list of MyMeetList rows paired with an int ret; every member is a plain stored value
 * with no checks, conversion or derived state, so whatever a caller sets is exactly what the
 * matching getter returns.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class MyMeetEntity {
    /**
     * Stays null until setData is called; getData hands back the same list reference, so adding or
     * removing entries through it changes this object's contents.
     */
    private List<MyMeetList> data;
    /**
     * Defaults to 0 when never set, so an unset ret cannot be told apart from an explicit 0.
     */
    private int ret;

    public List<MyMeetList> getData() {
        return data;
    }

    public void setData(List<MyMeetList> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static, so rows are built without any outer MyMeetEntity instance.
     */
    public static class MyMeetList {
        /**
         * age, distance and height are Strings, so any arithmetic needs parsing first, and
         * Integer.parseInt on null or non-numeric text throws NumberFormatException.
         */
        private String age;
        private String avatar;
        private String distance;
        private String height;
        /**
         * Both ints default to 0; user_id tops out at 2147483647.
         */
        private int is_vip;
        private String tags;
        private int user_id;
        private String user_name;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }

}
