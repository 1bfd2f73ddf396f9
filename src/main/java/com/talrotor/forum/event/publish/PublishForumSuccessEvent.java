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
}
