package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ResultForumPlateEntity implements Serializable {

    /**
     * Fixed id checked on deserialization; changing it makes earlier serialized forms of this
     * class fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 4601957428293302280L;

    private int ret;
    private String text;
    /**
     * Serializing succeeds only if the runtime list and every element are serializable. The List
     * interface does not guarantee that, so a non-serializable list type causes
     * NotSerializableException.
     */
    private List<ForumPlateEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<ForumPlateEntity> getData() {
        return data;
    }

    /**
     * Static nested and Serializable on its own, so entries can be serialized and passed around
     * without an outer result object. Its own serialVersionUID governs its compatibility
     * separately from the outer class.
     */
    public static class ForumPlateEntity implements Serializable{
        private static final long serialVersionUID = 6075404453502608836L;

        private int tid;
        private String subject;
        private int authorid;
        private String author;
        private String authoricon;
        private int fid;
        private String forumname;
        /**
         * Counts such as hits, replies and attnum are strings, so sorting them as text orders "9"
         * after "10"; numeric use needs parsing first.
         */
        private String hits;
        private String replies;
        private String postdate;
        private String lastpost;
        private String icon;
        /**
         * redpkg, special and show_ad are ints that read 0 when never set; no meaning for their
         * values is defined here.
         */
        private int redpkg;
        private int special;
        private String fname;
        private int show_ad;
        private List<ImgsEntity> imgs;
        private String attnum;

        public int getSpecial() {
            return special;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public int getRedpkg() {
            return redpkg;
        }

        public void setRedpkg(int redpkg) {
            this.redpkg = redpkg;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public int getShow_ad() {
            return show_ad;
        }

        public void setShow_ad(int show_ad) {
            this.show_ad = show_ad;
        }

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

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public void setAttnum(String attnum) {
            this.attnum = attnum;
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

        public String getLastpost() {
            return lastpost;
        }

        public String getAttnum() {
            return attnum;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * Image entry with both url and attachurl; the two are stored independently and neither is
         * derived from the other.
         */
        public static class ImgsEntity implements Serializable{
            private static final long serialVersionUID = -251665865948833426L;

            private String url;
            private String attachurl;
            /**
             * Dimensions read 0 when unset, so a scale such as width / height must guard against a
             * zero height, which throws ArithmeticException in int division.
             */
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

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
