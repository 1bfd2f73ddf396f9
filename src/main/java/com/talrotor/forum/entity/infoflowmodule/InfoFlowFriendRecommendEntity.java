/*
 * Describes one user entry as a flat mutable bean: ids and counts as int, display text as String,
 * a list of image strings and a UserTagEntity. Each getter returns its field as stored and each
 * setter overwrites it with no validation, defaulting or copying. Null strings and a null img list
 * therefore pass straight through to callers. The int flags user_vip, user_gender, is_join_meet
 * and is_followed hold whatever number was set; nothing here limits their range.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.my.UserTagEntity;

import java.util.List;


public class InfoFlowFriendRecommendEntity {

    private int user_id;
    private String num_str;
    /**
     * lv and u_level hold level data in two forms, an int and a String, which this class never
     * compares or keeps in step; setting one leaves the other as it was.
     */
    private int lv;
    private String u_level;
    private String lv_name;
    private String user_name;
    private int user_vip;
    private String user_icon;
    private int user_gender;
    private String group_name;
    /**
     * group_color is plain text stored beside group_name, and the two are set independently with
     * no format check on either.
     */
    private String group_color;
    private int is_join_meet;
    private int is_followed;
    private String user_sign_message;
    /**
     * img is kept by reference, so a list passed to setImg and later changed by the caller also
     * changes what getImg returns.
     */
    private List<String> img;
    /**
     * tags holds a single UserTagEntity, not a list; it is null until setTags is called.
     */
    private UserTagEntity tags;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_sign_message() {
        return user_sign_message;
    }

    public void setUser_sign_message(String user_sign_message) {
        this.user_sign_message = user_sign_message;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public UserTagEntity getTags() {
        return tags;
    }

    public void setTags(UserTagEntity tags) {
        this.tags = tags;
    }

}
