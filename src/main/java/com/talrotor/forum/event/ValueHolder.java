/*
 * Mutable wrapper for one int value, 0 until set.
 */
package com.talrotor.forum.event;

public class ValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
