/*
 * Event carrying an sid, set through setSid and readable as getSid or getId.
 */
package com.talrotor.forum.event.upload;

public class PublishStateEvent {
    private int sid;

    public int getSid() {
        return sid;
    }

    public int getId() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
