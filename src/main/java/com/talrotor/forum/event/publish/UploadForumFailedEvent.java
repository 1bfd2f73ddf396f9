/*
 * Event carrying one int position, set through setPosition and read through getPosition.
 */
package com.talrotor.forum.event.publish;

public class UploadForumFailedEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
