/*
 * Models a list of groups in three layers: a result code with a data block, a list wrapper, and
 * one MyGroupData per group. Reading a group means calling getData(), then getList(), then taking
 * an element. Either of the first two may return null, since nothing here initialises them.
 */
package com.talrotor.forum.entity.chat;

import java.util.List;

public class MyGroupEntity {
    private MyGroupList data;
    private int ret;

    public MyGroupList getData() {
        return data;
    }

    public void setData(MyGroupList data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }


    /**
     * Adds one level between data and the group rows. Its list is null until set.
     */
    public static class MyGroupList {
        private List<MyGroupData> list;

        public List<MyGroupData> getList() {
            return list;
        }

        public void setList(List<MyGroupData> list) {
            this.list = list;
        }


        public static class MyGroupData {
            private String cover;
            private String eid;
            /**
             * gid is an int here but a String in GroupsEntity.GroupsData, while eid is a String in
             * both.
             */
            private int gid;
            private String name;
            /**
             * status carries no named values in this code and reads 0 when unset.
             */
            private int status;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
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

        }

    }

}
