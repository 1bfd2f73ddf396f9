package com.talrotor.forum.event;

import com.talrotor.forum.base.BaseEntity;

public class SizeState extends BaseEntity {
    private int width;
    private int height;
    private int depth;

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
}
