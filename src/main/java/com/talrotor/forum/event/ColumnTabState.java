/*
 * Read-only snapshot of one column tab: its position, title, selected flag, column entity,
 * fragment cache and editable item list, all set by the single constructor.
 */
package com.talrotor.forum.event;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.talrotor.forum.entity.column.ColumnEditEntity;
import com.talrotor.forum.entity.column.HomeColumnsEntity;

import java.util.ArrayList;
import java.util.List;

public class ColumnTabState {
    private int position;
    private String title;
    private boolean selected;
    private SparseArray<Fragment> fragments;
    private HomeColumnsEntity column = null;
    private List<ColumnEditEntity> columnItems = new ArrayList<>();

    public ColumnTabState(HomeColumnsEntity col,
                          SparseArray<Fragment> frags,
                          List<ColumnEditEntity> editItems,
                          int position,
                          String title,
                          boolean selected) {
        this.column = col;
        this.position = position;
        this.title = title;
        this.fragments = frags;
        // The list reference is stored as passed, replacing the empty ArrayList initializer; a
        // null editItems makes getColumnItems return null, and later changes to the caller's list
        // show through here.
        this.columnItems = editItems;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public HomeColumnsEntity getColumn() {
        return column;
    }

    public List<ColumnEditEntity> getColumnItems() {
        return columnItems;
    }
}
