/*
 * Records a posted reply by thread id, content and an int reply type, each written by its own
 * setter after the default constructor and read back unchanged.
 */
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

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }
}
