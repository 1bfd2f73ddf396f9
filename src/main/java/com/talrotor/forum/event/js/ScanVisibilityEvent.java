/*
 * Event carrying a hide flag and a tag, both given to the constructor and exposed read-only.
 */
package com.talrotor.forum.event.js;

public class ScanVisibilityEvent {
    private int hideFlag;
    private String tag;

    public ScanVisibilityEvent(int hideFlag, String tag) {
        this.hideFlag = hideFlag;
        this.tag = tag;
    }

    public int getHideFlag() {
        return hideFlag;
    }

    public String getTag() {
        return tag;
    }
}
