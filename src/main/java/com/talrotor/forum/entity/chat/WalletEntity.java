/*
 * Declares one message row for a wallet detail view, nested as
 * WalletEntity.WalletDetailData.WalletMessageData inside two classes that hold no fields. The row
 * carries text content, an optional image with a caption, a creation time and the sender's id,
 * type, icon and name, all through plain accessors.
 */
package com.talrotor.forum.entity.chat;


public class WalletEntity {

    /**
     * WalletDetailData has no fields. It only scopes WalletMessageData.
     */
    public static class WalletDetailData {

        public static class WalletMessageData {
            private String content;
            /**
             * created_at is a raw String, so any parsing or formatting of the time is left to the
             * caller.
             */
            private String created_at;
            /**
             * from_id and from_type are ints with no named values here, while user_id is a String.
             * The two kinds of id need explicit conversion before they can be compared.
             */
            private int from_id;
            private int from_type;
            /**
             * img and img_text are separate Strings, and nothing ties a caption to the presence of
             * an image.
             */
            private String img;
            private String img_text;
            private String user_icon;
            private String user_id;
            private String user_name;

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

            public int getFrom_id() {
                return from_id;
            }

            public void setFrom_id(int from_id) {
                this.from_id = from_id;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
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

        }

    }

}
