/*
 * Event carrying an integer uid, assigned through setUid.
 */
package com.talrotor.forum.event.upload;

public class AvatarChangedEvent {
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
