/*
 * Wraps an int ret and a DataBean. DataBean mixes list-level data, a bottom String and a users
 * list, with the fields of a single record: amt, avatar, msg, summary, type, user_id and username.
 * Each UsersBean entry carries its own amt, avatar, lucky, nickname, time and user_id. All amounts
 * are Strings, so no arithmetic or rounding happens here and consumers must parse them. user_id is
 * an int in both DataBean and UsersBean, so the two can be compared directly without conversion.
 */
package com.talrotor.forum.entity.packet;

import java.util.List;

public class PacketDetailEntity {
    /**
     * data is null until setData runs, so callers must check it before reading nested fields.
     */
    private DataBean data;
    private int ret;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataBean {
        private String bottom;
        /**
         * The list is stored by reference with no copy and no null-to-empty conversion, so an
         * absent list stays null rather than empty.
         */
        private List<UsersBean> users;

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /**
         * These fields belong to DataBean itself, not to UsersBean, even though both classes have
         * amt, avatar and user_id.
         */
        private String amt;
        private String avatar;
        private String msg;
        private String summary;
        /**
         * type is an int whose values are not interpreted in this class.
         */
        private int type;
        /**
         * Because user_id is an int, a missing value reads as 0 and cannot be told apart from an
         * id of 0.
         */
        private int user_id;
        private String username;

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public static class UsersBean {
            private String amt;
            private String avatar;
            /**
             * lucky is an int, not a boolean, and no value of it is given special meaning here.
             */
            private int lucky;
            private String nickname;
            private String time;
            private int user_id;

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getLucky() {
                return lucky;
            }

            public void setLucky(int lucky) {
                this.lucky = lucky;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

        }

    }


}
