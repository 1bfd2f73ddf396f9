/*
 * Models a forum page response: ret and a data block holding the forum's own details, a list of
 * active users and a list of masters. The outer class declares the nested types and the data
 * field. ForumThreadEntity ties them together by holding one ForumEntity and the two lists. All
 * members are plain fields with accessors, so lists and objects stay null until set and ints read
 * 0.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;


public class ForumResultEntity {

    public static class ForumThreadEntity {

        /**
         * Represents one active user. uid is a String here, unlike the int uid of
         * CommonUserEntity, so convert explicitly when matching users across the two.
         */
        public static class ActiveuserEntity {
            /**
             * friend is an int flag rather than a boolean and reads 0 when unset.
             */
            private int friend;
            /**
             * gender is a raw int with no named values in this code.
             */
            private int gender;
            private String icon;
            private String sign;
            private String uid;
            private String username;

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

        }

        /**
         * Holds forum details: fid, name, logo, description, a favour count and a favour flag.
         */
        public static class ForumEntity {
            private String descrip;
            /**
             * favors is a String while isfavor is an int, so the count must be parsed before any
             * arithmetic. Changing isfavor here does not update favors.
             */
            private String favors;
            /**
             * fid is a String id, so convert explicitly when comparing it with numeric ids.
             */
            private String fid;
            private int isfavor;
            private String logo;
            private String name;

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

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

        /**
         * Minimal user record with icon, uid and username. It shares those three fields with
         * ActiveuserEntity but is a separate type, so the two are not interchangeable.
         */
        public static class MasterEntity {
            private String icon;
            private String uid;
            private String username;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

        }

        /**
         * activeuser and master are independent lists. A user may appear in both, and nothing here
         * removes duplicates.
         */
        private List<ActiveuserEntity> activeuser;
        private ForumEntity forum;
        private List<MasterEntity> master;

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

    }


    /**
     * data is null until set, so call getForum(), getActiveuser() or getMaster() only after
     * checking it.
     */
    private ForumThreadEntity data;

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
