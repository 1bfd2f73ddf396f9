/*
 * Event whose only data is a tag, set through setTag after construction.
 */
package com.talrotor.forum.event.js;

public class RefreshEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
