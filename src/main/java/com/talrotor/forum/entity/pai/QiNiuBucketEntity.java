/*
 * Holds a ret/text/data reply whose data carries a single upload_token string.
 */
package com.talrotor.forum.entity.pai;

public class QiNiuBucketEntity {
    private DataEntity data;
    private int ret;
    private String text;

    public static class DataEntity {
        private String upload_token;

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        /**
         * Returns null until set. getData itself is null when no data was set, so callers must
         * check both before using the token.
         */
        public String getUpload_token() {
            return this.upload_token;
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
