/*
 * Carries one int index fixed at construction.
 */
package com.talrotor.forum.event;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
