/*
 * Groups DiscoverDetailEntity entries under a title and an int type.
 */
package com.talrotor.forum.entity.discover;

import java.util.ArrayList;
import java.util.List;

public class DiscoverItemEntity {

    String title;

    int type;
    /**
     * Starts as an empty list, so getVal is non-null until setVal stores null. setVal replaces the
     * list reference.
     */
    List<DiscoverDetailEntity> val = new ArrayList<>();
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiscoverDetailEntity> getVal() {
        return val;
    }

    public void setVal(List<DiscoverDetailEntity> val) {
        this.val = val;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
