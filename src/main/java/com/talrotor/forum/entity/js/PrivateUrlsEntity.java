/*
 * Wraps a response with an int ret and a DataEntity whose single field, urls, is one String; data
 * stays null if never set, and getData().getUrls() then throws NullPointerException.
 */
package com.talrotor.forum.entity.js;


public class PrivateUrlsEntity {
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
        private String urls;

        public String getUrls() {
            return urls;
        }

        public void setUrls(String urls) {
            this.urls = urls;
        }

    }

}
