/*
 * Carries an int ret and a list of DataEntity rows. Each row mixes Strings (avatar, content,
 * direct, like_num, nickname, user_id) with ints (id, is_join_meet, is_liked, side_type). It also
 * nests a CoverEntity with a url, an attach_time and a width and height. All members are plain
 * accessors, so flags and sizes are stored as given with no range check.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class Pai_WeekorMonthHotEntity {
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
        private String avatar;
        private String content;
        /**
         * Null when no cover was set; check it before reading url or the dimensions.
         */
        private DataEntity.CoverEntity cover;
        private String direct;
        /**
         * An int id, unlike the String ids in the sibling list entities, so it reads 0 when
         * absent.
         */
        private int id;
        /**
         * The is_ fields are ints rather than booleans, and nothing here limits them to 0 or 1.
         */
        private int is_join_meet;
        private int is_liked;
        private String like_num;
        private String nickname;
        /**
         * An int defaulting to 0; this class defines no constants for its values.
         */
        private int side_type;
        /**
         * Kept as a String even though id above is an int.
         */
        private String user_id;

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

        public DataEntity.CoverEntity getCover() {
            return cover;
        }

        public void setCover(DataEntity.CoverEntity cover) {
            this.cover = cover;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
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

        public int getSide_type() {
            return side_type;
        }

        public void setSide_type(int side_type) {
            this.side_type = side_type;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * width and height are ints that default to 0, so code deriving a ratio as width / height
         * must guard against a zero height. For example, 640 / 0 throws ArithmeticException in int
         * division. attach_time is kept as a String.
         */
        public static class CoverEntity {
            private String attach_time;
            private int height;
            private String url;
            private int width;

            public String getAttach_time() {
                return attach_time;
            }

            public void setAttach_time(String attach_time) {
                this.attach_time = attach_time;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

        }

    }

}
