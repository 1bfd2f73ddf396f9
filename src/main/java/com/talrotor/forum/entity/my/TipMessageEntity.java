/*
 * Holds one tip record made of eleven Strings: belong id and type, content, cover, the friend's
 * icon, id and name, reply username, time, title and mid. Every value, ids and time included, is a
 * String that is stored as given, so no parsing or checking happens here and callers must convert.
 * Field names are snake_case, and each accessor repeats its field name, as getBelong_id does.
 */
package com.talrotor.forum.entity.my;


public class TipMessageEntity {
    /**
     * belong_id and belong_type are set by separate setters, and nothing checks that both are set
     * together.
     */
    private String belong_id;
    private String belong_type;
    private String content;
    private String cover;
    private String friend_icon;
    private String friend_id;
    private String friend_name;
    private String reply_username;
    /**
     * time is kept as a String with no format enforced, so turning it into a date is left to
     * callers.
     */
    private String time;
    private String title;

    public String getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(String belong_type) {
        this.belong_type = belong_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFriend_icon() {
        return friend_icon;
    }

    public void setFriend_icon(String friend_icon) {
        this.friend_icon = friend_icon;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * mid is declared apart from the other fields but behaves the same way and is null until
     * setMid runs.
     */
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
