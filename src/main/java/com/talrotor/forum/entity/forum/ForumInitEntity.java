/*
 * Holds a forum init response: ret, text and a data block that pairs a SortInfoEntity with a
 * ThemeTypeEntity.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;

public class ForumInitEntity {

    /**
     * Only DataEntity is Serializable, not the outer class. Java serialization of it succeeds only
     * if its sort and type values are themselves serializable or null.
     */
    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

    }


    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * text has no link to ret in this code, and either may be set alone.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
