/*
 * Mutable wrapper for one int count, starting at 0.
 */
package com.talrotor.forum.event;

public class CountHolder {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
