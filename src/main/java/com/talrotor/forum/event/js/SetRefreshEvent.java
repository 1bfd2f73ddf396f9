/*
 * Event carrying an integer state from the constructor and a tag that stays null until setTag is
 * called.
 */
package com.talrotor.forum.event.js;

public class SetRefreshEvent {
    private int state;
    private String tag;

    public SetRefreshEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
