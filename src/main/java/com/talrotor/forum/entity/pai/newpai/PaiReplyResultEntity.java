/*
 * Wraps a single PaiReplyEntity in data together with an int line, which defaults to 0 when never
 * set.
 */
package com.talrotor.forum.entity.pai.newpai;


public class PaiReplyResultEntity {
    private PaiReplyEntity data;
    private int line;

    public PaiReplyEntity getData() {
        return data;
    }

    public void setData(PaiReplyEntity data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

}
