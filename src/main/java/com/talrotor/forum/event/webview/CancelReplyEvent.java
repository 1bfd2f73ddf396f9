/*
 * Event carrying one tag, assigned through setTag.
 */
package com.talrotor.forum.event.webview;

public class CancelReplyEvent {
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }
}
