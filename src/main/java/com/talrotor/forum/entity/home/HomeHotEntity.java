/*
 * Models a list response with an int ret. Each item carries a pushtime and an items block made of
 * one header card and a list of body cards. Header and body cards declare the same fields (cover,
 * dataid, new_title, int type, url) but are separate types, so code that handles both needs either
 * two methods or a conversion between them.
 */
package com.talrotor.forum.entity.home;

import java.util.List;

public class HomeHotEntity {
    /**
     * The getter returns the field itself, so changes a caller makes are visible to everyone else
     * holding this entity.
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
     * Each pushed item links one ItemsEntity to its pushtime. Both stay null until they are set.
     */
    public static class DataEntity {
        /**
         * A qualified name for the nested type. Reaching a card needs getItems() and then
         * getHeader() or getBody(), and each step may return null.
         */
        private DataEntity.ItemsEntity items;
        private String pushtime;

        public DataEntity.ItemsEntity getItems() {
            return items;
        }

        public void setItems(DataEntity.ItemsEntity items) {
            this.items = items;
        }

        public String getPushtime() {
            return pushtime;
        }

        public void setPushtime(String pushtime) {
            this.pushtime = pushtime;
        }

        /**
         * Splits the content into one header card and zero or more body cards.
         */
        public static class ItemsEntity {
            /**
             * Can be null or empty when the item has only a header. Loops over it should check for
             * both.
             */
            private List<BodyEntity> body;
            /**
             * A single header card, unlike the body, which is a list.
             */
            private DataEntity.ItemsEntity.HeaderEntity header;

            public List<BodyEntity> getBody() {
                return body;
            }

            public void setBody(List<BodyEntity> body) {
                this.body = body;
            }

            public DataEntity.ItemsEntity.HeaderEntity getHeader() {
                return header;
            }

            public void setHeader(DataEntity.ItemsEntity.HeaderEntity header) {
                this.header = header;
            }

            /**
             * One body card. Its text fields default to null and type defaults to 0.
             */
            public static class BodyEntity {
                private String cover;
                private String dataid;
                private String new_title;
                /**
                 * type is an int, so an unset value reads as 0. Code that branches on type sends
                 * such a card down the branch for 0.
                 */
                private int type;
                private String url;

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getDataid() {
                    return dataid;
                }

                public void setDataid(String dataid) {
                    this.dataid = dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

            }

            /**
             * Has exactly the same members as BodyEntity, but Java treats them as unrelated types.
             * A HeaderEntity cannot be put into the body list without copying its fields.
             */
            public static class HeaderEntity {
                private String cover;
                private String dataid;
                private String new_title;
                private int type;
                private String url;

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getDataid() {
                    return dataid;
                }

                public void setDataid(String dataid) {
                    this.dataid = dataid;
                }

                public String getNew_title() {
                    return new_title;
                }

                public void setNew_title(String new_title) {
                    this.new_title = new_title;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

            }

        }

    }

}
