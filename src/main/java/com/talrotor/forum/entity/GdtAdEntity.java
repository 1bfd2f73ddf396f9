/*
 * Holds the settings for one third-party ad slot: media and ad ids, full_screen, timeout,
 * position, ad_type and refresh_interval, plus the ViewGroup that hosts the ad. Only the two id
 * getters turn null into an empty string; the int fields read as 0 when never set, and the code
 * gives no meaning to any of their values.
 */
package com.talrotor.forum.entity;

import android.view.ViewGroup;

/**
 * 广点通广告
 */
public class GdtAdEntity {

    private String android_media_id;//	安卓媒体id
    private String android_ad_id;//	安卓广告id
    private int full_screen;
    private int timeout;
    private int position;//	广告位置

    private int ad_type;//广告类型
    /**
     * A live Android view reference, so an instance that is kept alive also keeps this view, and
     * the context it holds, reachable.
     */
    private ViewGroup viewGroup;

    private int refresh_interval;

    public String getAndroid_media_id() {
        // Returns an empty string instead of null, so the id can be passed on without a null
        // check; getAndroid_ad_id follows the same rule.
        if (android_media_id != null) {
            return android_media_id;
        }
        return "";
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }

    public String getAndroid_ad_id() {
        if (android_ad_id != null) {
            return android_ad_id;
        }
        return "";
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPosition() {
        return position;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public int getRefresh_interval() {
        return refresh_interval;
    }

    public void setRefresh_interval(int refresh_interval) {
        this.refresh_interval = refresh_interval;
    }
}
