/*
 * Carries an int ret, a String text and a list of UserDynamicEntity rows, each with a date split
 * into three Strings plus an int source and a long tid.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class ResultUserDynamicEntity {
    private List<UserDynamicEntity> data;
    private int ret;
    private String text;

    public List<UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class UserDynamicEntity {
        /**
         * The three date parts are separate unchecked Strings; combining them means parsing each
         * part, and nothing ensures all three are set together.
         */
        private String date_day;
        private String date_month;
        private String date_year;
        private int source;
        /**
         * tid is a long, so it holds values past int's limit of 2147483647; narrowing it to int
         * would wrap larger values to negatives.
         */
        private long tid;

        public String getDate_day() {
            return date_day;
        }

        public void setDate_day(String date_day) {
            this.date_day = date_day;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public String getDate_year() {
            return date_year;
        }

        public void setDate_year(String date_year) {
            this.date_year = date_year;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

    }

}
