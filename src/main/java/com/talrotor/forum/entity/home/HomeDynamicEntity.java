/*
 * Declares only nested types. The outer class and DataEntity hold no fields, and ListEntity
 * describes one feed entry: a title, author, publish time, view count, target, url, several type
 * labels, and a list of attachments that each carry an attachurl. Code has to build or reach
 * ListEntity objects directly, because neither outer class keeps a list of them.
 */
package com.talrotor.forum.entity.home;

import java.util.List;

public class HomeDynamicEntity {

    /**
     * It has no fields of its own, so any instance serves only as a namespace for ListEntity.
     */
    public static class DataEntity {

        /**
         * One feed entry. Every field is a String, so type and count values are compared as text
         * and never as numbers.
         */
        public static class ListEntity {
            /**
             * A qualified name for the nested type. The getter returns this same list, which is
             * null when no attachments were set.
             */
            private List<DataEntity.ListEntity.AttachesEntity> attaches;
            private String author;
            /**
             * push_at is stored as text and never parsed here, so sorting entries by it compares
             * characters, not times.
             */
            private String push_at;
            private String show_type;
            private String target_id;
            private String title;
            private String title_type;
            private String to_type;
            private String url;
            /**
             * views_num is text. Turning it into a number needs parsing, and parsing a null or
             * non-numeric value throws.
             */
            private String views_num;

            public List<DataEntity.ListEntity.AttachesEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<DataEntity.ListEntity.AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPush_at() {
                return push_at;
            }

            public void setPush_at(String push_at) {
                this.push_at = push_at;
            }

            public String getShow_type() {
                return show_type;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public String getTarget_id() {
                return target_id;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_type() {
                return title_type;
            }

            public void setTitle_type(String title_type) {
                this.title_type = title_type;
            }

            public String getTo_type() {
                return to_type;
            }

            public void setTo_type(String to_type) {
                this.to_type = to_type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getViews_num() {
                return views_num;
            }

            public void setViews_num(String views_num) {
                this.views_num = views_num;
            }

            /**
             * Wraps a single attachurl string, so an entry's attachments are a list of URL holders
             * and not plain strings.
             */
            public static class AttachesEntity {
                private String attachurl;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

            }

        }

    }

}
