/*
 * Holds a result code and a contacts block that splits ContactsDetailEntity rows into two lists,
 * fixed and list.
 */
package com.talrotor.forum.entity.chat;

import java.util.ArrayList;
import java.util.List;

public class ResultContactsEntity {
    private ContactsDataEntity data;
    private int ret;

    public ContactsDataEntity getData() {
        return data;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class ContactsDataEntity {
        /**
         * Both lists start as empty ArrayLists, so their getters return an empty list rather than
         * null unless a setter is given null. Keep these initialisers if callers iterate without
         * null checks.
         */
        private List<ContactsDetailEntity> fixed = new ArrayList<>();
        private List<ContactsDetailEntity> list = new ArrayList<>();

        public List<ContactsDetailEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<ContactsDetailEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }

    }

}
