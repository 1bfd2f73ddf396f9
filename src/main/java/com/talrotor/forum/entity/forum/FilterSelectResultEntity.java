/*
 * Records a board filter choice: a sortid plus a list of kind and option ID pairs. There is no
 * logic, and select is null until set.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

/**
 * 版块内帖子排序筛选的选项Entity
 */

public class FilterSelectResultEntity {

    private int sortid;
    private List<DataEntity> select;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public List<DataEntity> getSelect() {
        return select;
    }

    public void setSelect(List<DataEntity> select) {
        this.select = select;
    }

    /**
     * One chosen option, given as kindid and optionid. Nothing stops duplicate pairs in the select
     * list.
     */
    public static class DataEntity {

        private int kindid;
        private int optionid;

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public int getOptionid() {
            return optionid;
        }

        public void setOptionid(int optionid) {
            this.optionid = optionid;
        }
    }
}
