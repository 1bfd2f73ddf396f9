/*
 * Event carrying a tag and a text string; getText and getContent both return the same text.
 */
package com.talrotor.forum.event.js.device;

public class CopyEvent {
    private String tag;
    private String text;

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return text;
    }
}
