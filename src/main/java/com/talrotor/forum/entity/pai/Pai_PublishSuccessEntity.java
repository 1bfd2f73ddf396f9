/*
 * Holds a ret/text/data reply to a publish request, where data carries an int id, share_url,
 * share_img and a direct string, each behind plain accessors.
 */
package com.talrotor.forum.entity.pai;

public class Pai_PublishSuccessEntity {
    private DataEntity data;
    private int ret;
    private String text;

    public static class DataEntity {
        private String direct;
        private int id;
        private String share_img;
        private String share_url;

        public void setId(int id) {
            this.id = id;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public int getId() {
            return this.id;
        }

        public String getShare_url() {
            return this.share_url;
        }

        public String getShare_img() {
            return this.share_img;
        }

        /**
         * Returns "" instead of null, so callers can use direct without a null check; every other
         * getter here returns its field unchanged, null included.
         */
        public String getDirect() {
            return this.direct != null ? this.direct : "";
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }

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
        return this.ret;
    }

    public String getText() {
        return this.text;
    }

    public DataEntity getData() {
        return this.data;
    }
}
