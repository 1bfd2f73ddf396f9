/*
 * BaseEntity subclass with width, height and depth, plus a tag, order type, order value and view
 * mode. The last four are protected with getters only, so they are written by subclasses or other
 * classes in this package and read as null or 0 otherwise.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.base.BaseEntity;

public class SizeState extends BaseEntity {
    private int width;
    private int height;
    private int depth;
    protected String tag;
    protected int orderType;
    protected int orderValue;
    protected int viewMode;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getTag() {
        return tag;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public int getViewMode() {
        return viewMode;
    }
}
