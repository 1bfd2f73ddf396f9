package com.talrotor.forum.event;

public class LoginEvent {
    private int uid;
    private int hasReceived;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
