/*
 * Start and end indices fixed by the two-argument constructor, plus a visibility flag; the no-arg
 * constructor leaves start and end at 0.
 */
package com.talrotor.forum.event;

public class RangeHolder {
    private int start;
    private int end;
    private boolean visible;

    public RangeHolder(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public RangeHolder() {
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
