/*
 * Models a forum-list response. It holds an int ret and a payload with one allforum entry plus a
 * list of further forums, and both use the same per-forum type. Only that innermost type is
 * Serializable, so a single forum entry can be passed on alone. The outer wrapper and the payload
 * cannot be serialized.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;
import java.io.Serializable;

public class ResultForumHotPlatEntity {
    /**
     * Unset by default, so getData() returns null until a value is assigned.
     */
    private ForumAllPlatEntity data;
    private int ret;

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }


    /**
     * Keeps the combined entry (allforum) apart from the list of individual forums (forums), so
     * the list may or may not also contain the allforum entry. Callers must not assume either way.
     */
    public static class ForumAllPlatEntity {
        private ForumHotPlatEntity allforum;
        /**
         * The getter returns the live list, so a caller that sorts or removes items changes the
         * state held here.
         */
        private List<ForumHotPlatEntity> forums;

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }


        /**
         * Its serialVersionUID is fixed at 1, so adding fields later does not by itself break
         * reading data that was serialized earlier.
         */
        public static class ForumHotPlatEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            private String default_order;
            /**
             * fid is an int here but a String in ResultSubForumEntity.SubForumEntity. Matching the
             * two needs a conversion, for example Integer.parseInt("12") == 12.
             */
            private int fid;
            /**
             * Stored as an int flag rather than a boolean; any value other than the one a caller
             * tests for falls into that caller's other branch.
             */
            private int is_skip;
            private String logo;
            private String name;
            private String url;

            public String getDefault_order() {
                return default_order;
            }

            public void setDefault_order(String default_order) {
                this.default_order = default_order;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
