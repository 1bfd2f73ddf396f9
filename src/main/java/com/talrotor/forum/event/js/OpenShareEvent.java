/*
 * Event naming a share platform as an int, fixed at construction, with a tag that is null until
 * setTag assigns one.
 */
package com.talrotor.forum.event.js;

public class OpenShareEvent {
    private int platform;
    private String tag;

    public OpenShareEvent(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
