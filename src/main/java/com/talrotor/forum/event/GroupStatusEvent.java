/*
 * Immutable outcome for one group: its gid, whether the operation succeeded, and a message, all
 * set in the constructor.
 */
package com.talrotor.forum.event;

public class GroupStatusEvent {
    private int gid;
    private boolean success;
    private String message;

    public GroupStatusEvent(int gid, boolean success, String message) {
        this.gid = gid;
        this.success = success;
        this.message = message;
    }

    public int getGid() {
        return gid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
