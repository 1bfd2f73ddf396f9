/*
 * Holds a result made of an int code, a text message and a list of entries, each describing an
 * item with its author, forum and attached images. Every class here is a plain mutable holder:
 * setters store values as given with no checks, and getters return them. Lists are kept by
 * reference, so changes made through a returned list show up in the holder. Until set, int fields
 * read 0 and reference fields read null, so callers must handle a null data or imgs list.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

public class Forum_48HotActivityEntity {

    private int ret;
    private String text;

    /**
     * Null until setData runs; an empty list and a null list are different states, and callers
     * must tell them apart.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so an entry can be created without an outer instance, e.g. new
     * Forum_48HotActivityEntity.DataEntity().
     */
    public static class DataEntity {
        private int tid;
        private String subject;
        private int authorid;
        private String author;
        private String authoricon;
        private int fid;
        private String forumname;
        /**
         * Hits and replies are kept as strings, not numbers, so any count comparison or arithmetic
         * needs parsing first: Integer.parseInt("12") gives 12, while a non-numeric value throws
         * NumberFormatException.
         */
        private String hits;
        private String replies;
        private String postdate;

        private List<ImgsEntity> imgs;

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }

        public int getAuthorid() {
            return authorid;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthoricon() {
            return authoricon;
        }

        public int getFid() {
            return fid;
        }

        public String getForumname() {
            return forumname;
        }

        public String getHits() {
            return hits;
        }

        public String getReplies() {
            return replies;
        }

        public String getPostdate() {
            return postdate;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * Image entry whose width and height stay 0 when never set, so code computing an aspect
         * ratio as width / height must guard against a zero height, which throws
         * ArithmeticException in int division.
         */
        public static class ImgsEntity {
            private String attachurl;
            private int width;
            private int height;

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getAttachurl() {
                return attachurl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
