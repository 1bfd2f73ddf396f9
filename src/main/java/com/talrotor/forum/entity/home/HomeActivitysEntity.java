/*
 * Models a list of activity cards in a response with an int ret. Each card has a name, cover,
 * category name and colour, a like count, a time string, a status, ad and skip flags, two URLs,
 * and a belong_id with its belong_type. Both the outer object and each card implement
 * Serializable, so the whole list can be serialized.
 */
package com.talrotor.forum.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeActivitysEntity implements Serializable {
    /**
     * Only the outer class fixes its serialVersionUID. For DataEntity the JVM computes one from
     * the class shape, so adding or removing any field gives a new value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The getter returns the same list object, so a caller that filters it changes what every
     * other holder of this entity sees.
     */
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
     * One card. Its text fields default to null and its int fields default to 0.
     */
    public static class DataEntity implements Serializable {
        /**
         * belong_id is text while belong_type is an int, so only the pair together says which item
         * this card belongs to.
         */
        private String belong_id;
        private int belong_type;
        private String category_color;
        private String category_name;
        private String cover;
        /**
         * direct_url is held apart from url, so a card can carry two targets, and either one may
         * be null.
         */
        private String direct_url;
        private String id;
        /**
         * These are int flags, not booleans. Each reads as 0 when it was never set.
         */
        private int is_ad;
        private int is_skip;
        /**
         * like_num is text, so it must be parsed before it can be incremented. For example,
         * Integer.parseInt("7") + 1 gives 8.
         */
        private String like_num;
        private String name;
        private int status;
        /**
         * time_str is already formatted text. Nothing here parses it, so it can be shown but
         * cannot be used to sort cards by time.
         */
        private String time_str;
        private String url;

        public String getBelong_id() {
            return belong_id;
        }

        public void setBelong_id(String belong_id) {
            this.belong_id = belong_id;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public String getCategory_color() {
            return category_color;
        }

        public void setCategory_color(String category_color) {
            this.category_color = category_color;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDirect_url() {
            return direct_url;
        }

        public void setDirect_url(String direct_url) {
            this.direct_url = direct_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getIs_skip() {
            return is_skip;
        }

        public void setIs_skip(int is_skip) {
            this.is_skip = is_skip;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
