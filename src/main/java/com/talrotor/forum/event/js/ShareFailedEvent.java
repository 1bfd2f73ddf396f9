/*
 * Event carrying a failure reason string, read through getReason.
 */
package com.talrotor.forum.event.js;

public class ShareFailedEvent {
    private String reason;

    public String getReason() {
        return reason;
    }
}
