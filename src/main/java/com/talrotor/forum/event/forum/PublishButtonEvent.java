/*
 * One int state, set by setState, is returned by both getState and getType.
 */
package com.talrotor.forum.event.forum;

public class PublishButtonEvent {
    private int state;

    public int getState() {
        return state;
    }

    public int getType() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
