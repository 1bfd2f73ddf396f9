/*
 * Wraps a reply of ret, text and a data payload for a forum list screen. DataEntity carries
 * several independent sections: a board list (ForumEntity), sort categories (SortEntity), topped
 * threads (Topped), the thread list (ThreadEntity with image entries), a ThemeTypeEntity, and int
 * settings is_sort, show_type, default_order and top_limit. Every class here is a plain holder
 * with no logic. Each list is null until its setter runs, so readers must null-check every section
 * before iterating.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

/**
 * 论坛Activity中版块列表、主题列表表列项集合的Entity
 */

public class ForumListActivityEntity {

    /**
     * ret, text and data are independent. Nothing here links ret's value to whether data is
     * present.
     */
    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The sections hold no references to each other. A thread's fid is only an int and is not tied
     * to any entry in the forum list.
     */
    public static class DataEntity {

        private int is_sort;
        private int show_type;
        private List<ForumEntity> forum;
        private List<SortEntity> sort;
        /**
         * Topped keeps a slimmer thread summary than ThreadEntity. It counts views, where
         * ThreadEntity counts hits.
         */
        private List<Topped> topped;
        private List<ThreadEntity> thread;
        private ThemeTypeEntity type;
        /**
         * Defaults to 0 when never set.
         */
        private int default_order;//默认排序方式
        /**
         * Starts at -1 rather than 0, so an instance whose limit was never set reports -1 instead
         * of a limit of zero.
         */
        private int top_limit=-1;//选择主题分类最多能选的个数

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public int getDefault_order() {
            return default_order;
        }

        public void setDefault_order(int default_order) {
            this.default_order = default_order;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }

        public List<SortEntity> getSort() {
            return sort;
        }

        public void setSort(List<SortEntity> sort) {
            this.sort = sort;
        }

        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        public void setShow_type(int showType) {
            this.show_type = showType;
        }

        public void setForum(List<ForumEntity> forum) {
            this.forum = forum;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        public int getShow_type() {
            return show_type;
        }

        public List<ForumEntity> getForum() {
            return forum;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        /**
         * One board entry: fid, name, logo, an isfavor int flag and a favors count. All are ints
         * or strings with no checks.
         */
        public static class ForumEntity {

            private int fid;
            private String name;
            private String logo;
            private int isfavor;
            private int favors;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public int getFavors() {
                return favors;
            }
        }

        /**
         * Summary of one topped thread. postdate is kept as a String and not parsed here.
         */
        public static class Topped {

            private int tid;
            private String subject;
            private String author;
            private String postdate;
            private int views;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }
        }

        /**
         * One thread row. Besides the fields describing the thread, it carries state (starting at
         * 0) and uploadItemDBId (starting at 0L), which only their setters change.
         */
        public static class ThreadEntity {

            private int tid;
            private int special;
            private int fid;
            private String subject;
            private int authorid;
            private String author;
            private String postdate;
            private int hits;
            /**
             * replies and attnum are Strings while hits is an int, so code doing arithmetic on
             * reply or attachment counts must convert them first.
             */
            private String replies;
            private String icon;
            private String fname;
            private int threadtype;
            private String lastdate;
            private String attnum;
            private int state = 0;
            private long uploadItemDBId;

            public int getSpecial() {
                return special;
            }

            public void setSpecial(int special) {
                this.special = special;
            }

            /**
             * Int flag. No meaning for its values is set here.
             */
            private int redpkg;//是否红包帖

            public int getRedpkg() {
                return redpkg;
            }

            public void setRedpkg(int redpkg) {
                this.redpkg = redpkg;
            }

            /**
             * Null until setImgs runs. An empty list and null are different states for readers.
             */
            private List<ImgsEntity> imgs;

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setFid(int fid) {
                this.fid = fid;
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

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public int getTid() {
                return tid;
            }

            public int getFid() {
                return fid;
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

            public String getPostdate() {
                return postdate;
            }

            public int getHits() {
                return hits;
            }

            public String getReplies() {
                return replies;
            }

            public String getIcon() {
                return icon;
            }

            public String getFname() {
                return fname;
            }

            public int getThreadtype() {
                return threadtype;
            }

            public String getLastdate() {
                return lastdate;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            /**
             * One image of a thread: its attachurl with width and height as ints.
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

        /**
         * A sort category: sortid, sortname and a list of entries. The list is null until setData
         * runs.
         */
        public static class SortEntity {

            private int sortid;
            private String sortname;
            private List<SortData> data;

            public int getSortid() {
                return sortid;
            }

            public void setSortid(int sortid) {
                this.sortid = sortid;
            }

            public String getSortname() {
                return sortname;
            }

            public void setSortname(String sortname) {
                this.sortname = sortname;
            }

            public List<SortData> getData() {
                return data;
            }

            public void setData(List<SortData> data) {
                this.data = data;
            }


        }
    }
}
