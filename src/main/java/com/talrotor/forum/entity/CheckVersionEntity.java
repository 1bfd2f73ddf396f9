/*
 * Holds the response of a version check: ret and text sit at the top level, and the nested
 * DataEntity carries content, version_code, version_name and url. Every member is a plain getter
 * or setter with no null fallback, so any string that was never set reads as null.
 */
package com.talrotor.forum.entity;

public class CheckVersionEntity {

    private int ret;
    private String text;
    /**
     * getData returns null until setData is called, so reading a version field through it needs a
     * null check first.
     */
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

    public static class DataEntity {
        private String content;
        /**
         * The version code and name are both kept as strings, so comparing versions numerically
         * needs parsing first.
         */
        private String version_code;
        private String version_name;
        private String url;
        public void setContent(String content) {
            this.content = content;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }
        public String getUrl() {
            return url;
        }
    }
}
