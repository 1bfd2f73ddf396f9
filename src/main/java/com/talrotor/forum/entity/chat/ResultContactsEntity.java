package com.talrotor.forum.entity.chat;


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
        private String fixed;
        private String list;

        public String getFixed() {
            return fixed;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }

        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }

    }

}
