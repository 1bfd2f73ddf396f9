/*
 * Base reply event with pai id, reply id and reply user name; the fields are protected so
 * subclasses such as ReplyParams can fill them.
 */
package com.talrotor.forum.event.pai;

public class ShowReplyEvent {
    protected int paiId;
    protected int replyId;
    protected String replyUserName;

    public int getPaiId() {
        return paiId;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }
}
