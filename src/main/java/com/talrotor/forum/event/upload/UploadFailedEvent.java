/*
 * Event carrying a message string, read through getMessage.
 */
package com.talrotor.forum.event.upload;

public class UploadFailedEvent {
    private String message;

    public String getMessage() {
        return message;
    }
}
