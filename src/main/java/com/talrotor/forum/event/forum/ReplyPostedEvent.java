package com.talrotor.forum.event.forum;

public class ReplyPostedEvent {
    private String tid;
    private String content;
    private int replyType;

    public String getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public int getReplyType() {
        return replyType;
    }
}
