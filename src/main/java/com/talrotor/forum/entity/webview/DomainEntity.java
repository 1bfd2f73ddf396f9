/*
 * Plain holder for a server reply: an int ret code, a text message and a nested data object with
 * one int flag. It has only setters and getters.
 */
package com.talrotor.forum.entity.webview;

public class DomainEntity {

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
     * Nested payload of the reply; allow stays 0 until setAllow is called.
     */
    public static class DataEntity {

        private int allow;

        public void setAllow(int allow) {
            this.allow = allow;
        }

        public int getAllow() {
            return allow;
        }
    }
}
