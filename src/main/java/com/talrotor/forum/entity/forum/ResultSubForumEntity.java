/*
 * Models a sub-forum list response: an int ret and a list of entries, each holding a name, logo,
 * fid, favors count and an isfavor flag.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

public class ResultSubForumEntity {
    private List<SubForumEntity> data;
    private int ret;

    public List<SubForumEntity> getData() {
        return data;
    }

    public void setData(List<SubForumEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class SubForumEntity {
        /**
         * favors is text, so adding to it means parsing first: Integer.parseInt("41") + 1 gives
         * 42, while "41" + 1 gives "411".
         */
        private String favors;
        /**
         * A String here, unlike the int fid used in other forum types, so an equality check
         * between the two needs a conversion.
         */
        private String fid;
        /**
         * An int flag; when it was never set it reads as 0.
         */
        private int isfavor;
        private String logo;
        private String name;

        public String getFavors() {
            return favors;
        }

        public void setFavors(String favors) {
            this.favors = favors;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public int getIsfavor() {
            return isfavor;
        }

        public void setIsfavor(int isfavor) {
            this.isfavor = isfavor;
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

    }

}
