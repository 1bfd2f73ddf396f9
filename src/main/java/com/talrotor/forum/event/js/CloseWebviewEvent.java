/*
 * Carries one tag, fixed by the constructor.
 */
package com.talrotor.forum.event.js;

public class CloseWebviewEvent {
    private String tag;

    public CloseWebviewEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
