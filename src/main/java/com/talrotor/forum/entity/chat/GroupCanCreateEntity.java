/*
 * Reports whether a new group may be created, as a result code plus three counters in a nested
 * block.
 */
package com.talrotor.forum.entity.chat;


public class GroupCanCreateEntity {
    /**
     * data is null until set, so check it before reading any counter.
     */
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
        /**
         * limit, max and now are stored independently, and each reads 0 when absent. No method
         * here compares now against max or limit, so any such check is left to the caller.
         */
        private int limit;
        private int max;
        private int now;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getNow() {
            return now;
        }

        public void setNow(int now) {
            this.now = now;
        }

    }

}
