/*
 * Wraps a ranking response: an int ret next to a data object whose list holds the RankDetailEntity
 * rows.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

public class RankInfoEntity {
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

    /**
     * Callers reach the rows through getData().getList(), and either link can be null when it was
     * never set.
     */
    public static class DataEntity {
        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }

    }

}
