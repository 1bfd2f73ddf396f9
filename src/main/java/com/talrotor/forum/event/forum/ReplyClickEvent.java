/*
 * Describes the reply target: its pid, the replied user's id and name and a hint name, all fixed
 * by the constructor. The tag is the only field set afterwards.
 */
package com.talrotor.forum.event.forum;

public class ReplyClickEvent {
    private String pid;
    private String replyUserId;
    private String replyUserName;
    private String hintName;
    private String tag;

    /**
     * Arguments are stored in order without checks, and all four are Strings, so swapped arguments
     * still compile.
     */
    public ReplyClickEvent(String pid, String replyUserId, String replyUserName, String hintName) {
        this.pid = pid;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
        this.hintName = hintName;
    }

    public String getPid() {
        return pid;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getHintName() {
        return hintName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
