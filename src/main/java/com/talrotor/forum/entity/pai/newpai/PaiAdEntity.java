/*
 * Holds one advertisement's settings as plain fields, each with a getter and setter. No method
 * reads another field or checks a value, so ranges and the consistency between fields rest with
 * whoever fills the object.
 */
package com.talrotor.forum.entity.pai.newpai;

import com.talrotor.forum.entity.common.CommonAttachEntity;

public class PaiAdEntity {
    private int full_screen;//全屏广告
    private int time;//全屏广告停留时间
    private String direct;
    private int show_ad;
    /**
     * start_at and expire_at are plain ints that read 0 when never set, and nothing here checks
     * that the start comes before the expiry.
     */
    private int start_at;
    private int expire_at;
    /**
     * Kept by reference exactly as set, and null until setAttach is called, so readers must check
     * it before use.
     */
    private CommonAttachEntity attach;

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    public CommonAttachEntity getAttach() {
        return attach;
    }

    public void setAttach(CommonAttachEntity attach) {
        this.attach = attach;
    }
}
