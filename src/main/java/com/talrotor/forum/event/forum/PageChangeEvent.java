/*
 * Holds a page number and a tag, both settable after construction; page is 0 and tag null until
 * set.
 */
package com.talrotor.forum.event.forum;

public class PageChangeEvent {
    private int page;
    private String tag;

    public int getPage() {
        return page;
    }

    public String getTag() {
        return tag;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
