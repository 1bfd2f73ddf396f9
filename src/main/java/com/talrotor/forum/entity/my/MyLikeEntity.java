/*
 * Pairs an int ret with a list of MyLikeData rows; each row holds a user's age, avatar, distance,
 * height, like_person_num, user_id and user_name, all as Strings.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class MyLikeEntity {
    private List<MyLikeData> data;
    private int ret;

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Even numeric values such as age, height and like_person_num are text, so sorting or
     * arithmetic needs parsing, for example Integer.parseInt(getAge()), with a null check first,
     * since unset fields are null.
     */
    public static class MyLikeData {
        private String age;
        private String avatar;
        private String distance;
        private String height;
        private String like_person_num;
        /**
         * A String here but an int in MakeFriendsData.Liker, so matching users between the two
         * needs String.valueOf or parsing.
         */
        private String user_id;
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

        public String getLike_person_num() {
            return like_person_num;
        }

        public void setLike_person_num(String like_person_num) {
            this.like_person_num = like_person_num;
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

    }

}
