/*
 * Carries an offset and a separate scroll offset, both int and 0 by default, each written by its
 * own setter.
 */
package com.talrotor.forum.event;

public class OffsetHolder {
    private int offset;
    private int scrollOffset;

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
