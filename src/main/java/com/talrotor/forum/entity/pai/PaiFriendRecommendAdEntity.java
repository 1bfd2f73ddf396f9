/*
 * The outer class has no fields or methods of its own and only encloses DataBean. DataBean holds
 * id, img, to_id and url Strings and two ints, is_ad and to_type, with no logic.
 */
package com.talrotor.forum.entity.pai;


public class PaiFriendRecommendAdEntity {

    public static class DataBean {
        private String id;
        private String img;
        /**
         * is_ad is an int that is read as it is, and no values are interpreted here.
         */
        private int is_ad;
        /**
         * to_id, to_type and url are stored side by side, and nothing checks which of them
         * applies.
         */
        private String to_id;
        private int to_type;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
