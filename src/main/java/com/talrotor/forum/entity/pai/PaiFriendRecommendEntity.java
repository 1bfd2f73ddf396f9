/*
 * Holds an int ret and a list of PaiFriendRecommendData entries. The nested class is declared
 * before the outer fields. Each entry has an int user_id and a user_name, an avatar with an int
 * avatar_type, int have_audio and hot_tag, and age, height, distance and like_times_total as
 * Strings. Because those numeric-looking values are Strings, they are displayed as given, and any
 * numeric comparison needs parsing first. The class itself has no logic.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class PaiFriendRecommendEntity {

    public static class PaiFriendRecommendData {
        /**
         * age, height, distance and like_times_total are Strings. Sorting them as text puts "10"
         * before "9", so parse them before ordering.
         */
        private String age;
        private String avatar;
        /**
         * avatar_type is an int kept beside the avatar String, and its values are not defined
         * here.
         */
        private int avatar_type;
        private String distance;
        /**
         * have_audio and hot_tag are ints rather than booleans, and an unset value reads as 0.
         */
        private int have_audio;
        private String height;
        private int hot_tag;
        private String like_times_total;
        /**
         * user_id is an int while user_name is a String, and a missing id reads as 0.
         */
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

        public int getAvatar_type() {
            return avatar_type;
        }

        public void setAvatar_type(int avatar_type) {
            this.avatar_type = avatar_type;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getHave_audio() {
            return have_audio;
        }

        public void setHave_audio(int have_audio) {
            this.have_audio = have_audio;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getHot_tag() {
            return hot_tag;
        }

        public void setHot_tag(int hot_tag) {
            this.hot_tag = hot_tag;
        }

        public String getLike_times_total() {
            return like_times_total;
        }

        public void setLike_times_total(String like_times_total) {
            this.like_times_total = like_times_total;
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


    /**
     * data is declared after the nested class and stays null until setData runs.
     */
    private List<PaiFriendRecommendData> data;

    public List<PaiFriendRecommendData> getData() {
        return data;
    }

    public void setData(List<PaiFriendRecommendData> data) {
        this.data = data;
    }

    /**
     * ret is declared last but is a plain field, and its default of 0 cannot be told apart from a
     * set 0.
     */
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
