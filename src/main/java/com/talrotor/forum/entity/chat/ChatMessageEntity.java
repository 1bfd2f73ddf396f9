/*
 * Response bean for a chat message listing: ret plus a list of ChatMessageData rows. Each row
 * carries message content, optional image fields, a like string, and the user's id, name, icon and
 * vip value.
 */
package com.talrotor.forum.entity.chat;

import java.util.List;

public class ChatMessageEntity {
    /**
     * Null when unset. For callers, an empty list and a missing one are different cases.
     */
    private List<ChatMessageData> data;
    private int ret;

    public List<ChatMessageData> getData() {
        return data;
    }

    public void setData(List<ChatMessageData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * A static nested row type, so rows can be created without an outer ChatMessageEntity.
     */
    public static class ChatMessageData {
        private String content;
        /**
         * created_at is a String; no time parsing happens here.
         */
        private String created_at;
        /**
         * direct is free text; this class doesn't restrict it to particular values.
         */
        private String direct;
        /**
         * id is the only int field and reads 0 when unset. Every other field is a String that
         * reads null when unset.
         */
        private int id;
        private String img;
        private String img_text;
        private String like_str;
        private String user_icon;
        /**
         * user_id and user_vip are Strings even when numeric, so compare them as text or parse
         * them first.
         */
        private String user_id;
        private String user_name;
        private String user_vip;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_text() {
            return img_text;
        }

        public void setImg_text(String img_text) {
            this.img_text = img_text;
        }

        public String getLike_str() {
            return like_str;
        }

        public void setLike_str(String like_str) {
            this.like_str = like_str;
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

        public String getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(String user_vip) {
            this.user_vip = user_vip;
        }

    }


}
