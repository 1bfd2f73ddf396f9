/*
 * Response bean with a ret code and a text string. text is null unless set.
 */
package com.talrotor.forum.entity;


public class SimpleReplyEntity {
    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
