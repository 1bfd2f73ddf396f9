/*
 * Describes one row of the list held by AuthEntity.DataEntity: an int group_id, display strings
 * (name, text, color, direct), int flags (allow_change, is_show, is_vip) and a tag list. The int
 * flags default to 0 when never set, so an absent flag and an explicit 0 look the same; the object
 * fields default to null.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class AuthListEntity {
    private int allow_change;
    private String color;
    private String direct;
    private int group_id;
    private int is_show;
    private int is_vip;
    private String name;
    /**
     * Elements reuse the nested GroupsBean type of UserTagEntity, so any change to that type also
     * changes what this list holds.
     */
    private List<UserTagEntity.GroupsBean> tag;
    private String text;

    public int getAllow_change() {
        return allow_change;
    }

    public void setAllow_change(int allow_change) {
        this.allow_change = allow_change;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserTagEntity.GroupsBean> getTag() {
        return tag;
    }

    public void setTag(List<UserTagEntity.GroupsBean> tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
