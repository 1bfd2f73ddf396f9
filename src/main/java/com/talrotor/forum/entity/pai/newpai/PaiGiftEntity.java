/*
 * Carries gift data as plain fields with a getter and setter each: a format code, a count, a
 * prompt text and a list of users.
 */
package com.talrotor.forum.entity.pai.newpai;

import com.talrotor.forum.entity.common.CommonUserEntity;

import java.util.List;

public class PaiGiftEntity {
    private int format;
    private int gift_num;
    private String gift_beg_txt;
    /**
     * The list is stored as passed rather than copied, so later changes to the caller's list show
     * up here; it is null when unset.
     */
    private List<CommonUserEntity> users;

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_beg_txt() {
        return gift_beg_txt;
    }

    public void setGift_beg_txt(String gift_beg_txt) {
        this.gift_beg_txt = gift_beg_txt;
    }

    public List<CommonUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<CommonUserEntity> users) {
        this.users = users;
    }
}
