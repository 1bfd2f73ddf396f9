/*
 * Wraps one int type fixed by the constructor.
 */
package com.talrotor.forum.event.forum;

public class ReloadEvent {
    private int type;

    public ReloadEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
