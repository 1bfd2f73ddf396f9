/*
 * Pairs an int id with a PaiReplyResultEntity through plain accessors; reply stays null until it
 * is set.
 */
package com.talrotor.forum.entity.pai.newpai;

public class PaiReplyCallBackEntity {
    private int id;
    private PaiReplyResultEntity reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PaiReplyResultEntity getReply() {
        return reply;
    }

    public void setReply(PaiReplyResultEntity reply) {
        this.reply = reply;
    }
}
