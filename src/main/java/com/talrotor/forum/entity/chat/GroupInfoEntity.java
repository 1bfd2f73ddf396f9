/*
 * Holds a group's detail response: a result code plus a nested data block with the group's numeric
 * counters and its text fields. Accessors are plain, so every numeric field defaults to 0 and
 * every String to null when absent.
 */
package com.talrotor.forum.entity.chat;

/**
 * 群详情（group/info）
 */
public class GroupInfoEntity {
    /**
     * Null until set, so check it before reading any group detail.
     */
    private GroupInfoData data;
    private int ret;

    public GroupInfoData getData() {
        return data;
    }

    public void setData(GroupInfoData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class GroupInfoData {
        /**
         * Several fields share one declaration per type, and each underscored name is mirrored
         * exactly in its accessor names. num and max_num are separate values, and nothing checks
         * that num stays within max_num.
         */
        private int gid, is_admin, num, max_num;
        /**
         * notice_at is kept as a raw String, so any date parsing or formatting happens in the
         * caller. qrcode_url is likewise an unvalidated String.
         */
        private String name, cover, desc, notice, notice_at, qrcode_url;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice_at() {
            return notice_at;
        }

        public void setNotice_at(String notice_at) {
            this.notice_at = notice_at;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }

        public void setQrcode_url(String qrcode_url) {
            this.qrcode_url = qrcode_url;
        }
    }
}
