/*
 * Carries one page of group members: a result code, an end-of-list flag and a list of
 * ContactsDetailEntity rows.
 */
package com.talrotor.forum.entity.chat;

import java.util.List;

public class GroupMembersEntity {
    private DataEntity data;
    private int ret;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity {
        /**
         * is_end is an int flag, not a boolean. When unset it reads 0, which a caller cannot tell
         * apart from an explicit 0.
         */
        private int is_end;
        /**
         * users is null until set, unlike the pre-filled lists in ResultContactsEntity, so guard
         * it before iterating.
         */
        private List<ContactsDetailEntity> users;

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }

    }

}
