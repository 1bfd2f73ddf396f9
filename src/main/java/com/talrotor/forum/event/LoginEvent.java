package com.talrotor.forum.event;

public class LoginEvent {
    private int uid;
    private String hasReceived;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHasReceived(String hasReceived) {
        this.hasReceived = hasReceived;
    }
}
