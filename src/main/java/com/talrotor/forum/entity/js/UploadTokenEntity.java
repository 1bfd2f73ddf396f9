/*
 * Wraps an upload-token response: an int ret and a nested Data with host, upload_token, and rename
 * and secret ints. Data is null until set, so reading its fields through getData needs a null
 * check first.
 */
package com.talrotor.forum.entity.js;


public class UploadTokenEntity {
    private Data data;
    private int ret;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nested static, so Data instances are created without an UploadTokenEntity.
     */
    public static class Data {
        private String host;
        private int rename;
        /**
         * Int stored without checks; it reads 0 when unset.
         */
        private int secret;
        private String upload_token;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getRename() {
            return rename;
        }

        public void setRename(int rename) {
            this.rename = rename;
        }

        public int getSecret() {
            return secret;
        }

        public void setSecret(int secret) {
            this.secret = secret;
        }

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

    }

}
