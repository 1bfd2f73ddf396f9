/*
 * Holds a sort id, its display name and the list of SortData choices under it, all through plain
 * accessors.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

/**
 * 版块筛选项：服务器 forum.sort 列表中的一项，与版块列表页的分类筛选（SortEntity）同一形状。
 */
public class ForumPlateFilterEntity {

    private int sortid;
    private String sortname;
    /**
     * data is null until set. SortData comes from this same package, so it is referenced without
     * an import.
     */
    private List<SortData> data;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public List<SortData> getData() {
        return data;
    }

    public void setData(List<SortData> data) {
        this.data = data;
    }

}
