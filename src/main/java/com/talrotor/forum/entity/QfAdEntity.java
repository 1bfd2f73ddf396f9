/*
 * Describes one in-app ad: its id, type, show and full-screen flags, start and expiry times, a
 * direct target, position, display time, promoter name, description, source icon, start date, view
 * count, attachments and tag colour. Six of the seven string getters turn null into an empty
 * string. getAd_tag_color and getAttach return their fields unchanged, so either can be null. The
 * int fields read as 0 when never set.
 */
package com.talrotor.forum.entity;

import com.talrotor.forum.entity.common.CommonAttachEntity;

import java.util.List;

public class QfAdEntity {

    private int ad_id;// 	广告id

    private int ad_type;//	广告类型
    private int show_ad;// 	是否展示广告
    private int full_screen;//	是否全屏
    /**
     * start_at and expire_at are stored as int, so a timestamp above 2147483647 cannot be held in
     * them.
     */
    private int start_at;// 	开始时间，时间戳
    private int expire_at;// 	过期时间，时间戳
    /**
     * One string serves every kind of target, so whoever reads it decides from its content what it
     * points to; getDirect returns an empty string when it is unset.
     */
    private String direct;// 	直接进入，或者选择url或者选择版块ID

    private int position;//	广告位置
    private int time;//广告现实时间
    private String name;//广告推广者名字
    private String desc;//广告详情
    private String source_icon;//来源按钮图标显示
    /**
     * start_date and view_num are plain strings that are shown as given rather than computed, and
     * both read as an empty string when unset.
     */
    private String start_date;

    private String view_num;

    /**
     * getAttach returns this same list, not a copy, so changes made through it alter this entity;
     * it is null if never set.
     */
    private List<CommonAttachEntity> attach;
    /**
     * Unlike the other strings, ad_tag_color has no empty-string fallback in its getter and reads
     * as null when unset.
     */
    private String ad_tag_color;



    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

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

    /**
     * Null becomes an empty string so the name can be used without a null check; getDesc and
     * getSource_icon follow the same rule.
     */
    public String getName() {
        if (name != null) {
            return name;
        }
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        if (desc != null) {
            return desc;
        }
        return "";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSource_icon() {
        if (source_icon != null) {
            return source_icon;
        }
        return "";
    }

    public void setSource_icon(String source_icon) {
        this.source_icon = source_icon;
    }

    public String getDirect() {
        if (direct != null) {
            return direct;
        }
        return "";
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

    public String getStart_date() {
        if (start_date != null) {
            return start_date;
        }
        return "";
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * Same null-to-empty rule as the other string getters, so an unset view count reads as an
     * empty string.
     */
    public String getView_num() {
        if (view_num != null) {
            return view_num;
        }
        return "";

    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getAd_tag_color() {
        return ad_tag_color;
    }

    public void setAd_tag_color(String ad_tag_color) {
        this.ad_tag_color = ad_tag_color;
    }
}
