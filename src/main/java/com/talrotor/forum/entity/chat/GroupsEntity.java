/*
 * Nests a single group record two levels deep inside otherwise empty classes, so the record is
 * reached as GroupsEntity.GroupsList.GroupsData. Each field has only a plain getter and setter.
 */
package com.talrotor.forum.entity.chat;


public class GroupsEntity {

    /**
     * GroupsList declares no fields of its own. It only scopes the nested GroupsData type.
     */
    public static class GroupsList {

        public static class GroupsData {
            private String cover;
            private String desc;
            private String eid;
            /**
             * gid is a String here, while GroupInfoData and MyGroupData hold gid as an int, so
             * convert explicitly when passing a group id between them.
             */
            private String gid;
            /**
             * is_max is an int flag for this group, not a boolean, and reads 0 when unset.
             */
            private int is_max;
            private String name;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

    }

}
