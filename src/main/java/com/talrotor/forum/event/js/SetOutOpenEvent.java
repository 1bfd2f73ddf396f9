/*
 * Event carrying a hide value from the constructor, readable as getHide or getHideFlag, and a tag
 * that setTag fills in later.
 */
package com.talrotor.forum.event.js;

public class SetOutOpenEvent {
    private int hide;
    private String tag;

    public SetOutOpenEvent(int hide) {
        this.hide = hide;
    }

    public int getHide() {
        return hide;
    }

    public int getHideFlag() {
        return hide;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
