/*
 * Wraps a response as a ret code and text plus a UserDataEntity payload, through plain getters and
 * setters.
 */
package com.talrotor.forum.entity;

public class UsersEntity {
    private int ret;
    private String text;
    /**
     * getData returns null until setData is called.
     */
    private UserDataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public UserDataEntity getData() {
        return data;
    }

}
