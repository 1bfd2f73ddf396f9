/*
 * Mutable event describing a published forum thread: an int position plus tid, fid and title
 * strings, each with a plain getter and setter. Nothing is set at construction, so unset strings
 * read as null and position as 0.
 */
package com.talrotor.forum.event.publish;

public class PublishForumSuccessEvent {
    private int position;
    private String tid;
    private String fid;
    private String title;

    public int getPosition() {
        return position;
    }

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
