package com.talrotor.forum.event;

public class GroupStatusEvent {
    private int gid;
    private boolean success;
    private String message;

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
