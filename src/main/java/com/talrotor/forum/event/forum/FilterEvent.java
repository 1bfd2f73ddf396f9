package com.talrotor.forum.event.forum;

import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.entity.forum.SortData;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;
import java.util.List;

public class FilterEvent {
    private String type;
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;
    private int isSort;
    private SortData.DataEntity entity;
    private int mode;
    private int typeId;
    private String typeName;
    private int tabIndex;
    private int filterType;
    private String filterValue;
    private ThemeTypeEntity themeType;

    public String getKey() {
        return type;
    }

    public String getEventType() {
        return type;
    }

    public String getAction() {
        return type;
    }

    public List<ForumListActivityEntity.DataEntity.SortEntity> getSortList() {
        return sortList;
    }

    public int getMode() {
        return mode;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getPosition() {
        return tabIndex;
    }

    public int getFilterType() {
        return filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public String getFilterWord() {
        return filterValue;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(String type) {
        this.type = type;
    }

    public void setEventType(String type) {
        this.type = type;
    }

    public void setData(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        this.sortList = sortList;
    }

    public void setSortList(List<ForumListActivityEntity.DataEntity.SortEntity> sortList) {
        this.sortList = sortList;
    }

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }

    public void setEntity(SortData.DataEntity entity) {
        this.entity = entity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
