/*
 * Wraps a reply made of an int ret, a text string and a data payload. The payload splits
 * ColumnEditEntity items into three lists (topped, recommend, others) beside an is_open int.
 * Searches in those lists use ColumnEditEntity's col_id-only equality.
 */
package com.talrotor.forum.entity.column;

import java.util.List;

public class HomeColumnsEntity {

    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * None of these lists has an initializer. Each getter returns null until its setter has run,
     * so callers must null-check before iterating.
     */
    public static class DataEntity {

        private int is_open;
        private List<ColumnEditEntity> topped;
        private List<ColumnEditEntity> recommend;
        private List<ColumnEditEntity> others;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public List<ColumnEditEntity> getTopped() {
            return topped;
        }

        public void setTopped(List<ColumnEditEntity> topped) {
            this.topped = topped;
        }

        public List<ColumnEditEntity> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<ColumnEditEntity> recommend) {
            this.recommend = recommend;
        }

        public List<ColumnEditEntity> getOthers() {
            return others;
        }

        public void setOthers(List<ColumnEditEntity> others) {
            this.others = others;
        }
    }
}
