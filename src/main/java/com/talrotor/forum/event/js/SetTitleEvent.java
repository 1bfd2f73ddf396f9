/*
 * Event carrying a title fixed at construction and a tag that remains null until setTag assigns
 * it.
 */
package com.talrotor.forum.event.js;

public class SetTitleEvent {
    private String title;
    private String tag;

    public SetTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
