/*
 * List response for gift records: a ret code plus a List of MyGiftDeatilData entries, each holding
 * cover, date, from, title and url strings.
 */
package com.talrotor.forum.entity.wallet;

import java.util.List;

public class MyGiftDetailEntity {
    /**
     * data stays null until setData is called, so a list that was never set reads null, not empty,
     * and callers see the two cases differently.
     */
    private List<MyGiftDeatilData> data;
    private int ret;

    public List<MyGiftDeatilData> getData() {
        return data;
    }

    public void setData(List<MyGiftDeatilData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyGiftDeatilData {
        /**
         * cover and url are kept as raw strings; nothing in this class checks that they are
         * well-formed.
         */
        private String cover;
        private String date;
        private String from;
        private String title;
        private String url;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
