/*
 * Carries an int ret and a list of DataEntity rows, each with an avatar, a nickname, content text,
 * a cover, an id and like_num. Every row field is a String. Unlike Pai_WeekorMonthHotEntity, the
 * cover here is a plain string rather than a nested object, and the id is not an int.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class Pai_Tag_HotFragmentEntity {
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

    /**
     * Static nested, so each row is created on its own; every field is null until its setter runs.
     */
    public static class DataEntity {
        private String avatar;
        private String content;
        private String cover;
        private String id;
        /**
         * A String here, whereas PaiNewDetailEntity keeps like_num as an int, so arithmetic on it
         * needs parsing and handling of non-numeric text.
         */
        private String like_num;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

    }

}
