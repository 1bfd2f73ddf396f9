/*
 * Holds one conversation summary as six Strings, each stored as given and null until set. plid and
 * touid are text, not numbers, so comparing them uses equals rather than ==, and "07" and "7"
 * count as different values.
 */
package com.talrotor.forum.entity.my;


public class PrivateMsgEntity {
    /**
     * friendlyDate is a ready-made String; nothing here formats or parses a date.
     */
    private String friendlyDate;
    private String icon;
    private String lastsummary;
    private String plid;
    private String touid;
    private String tousername;

    public String getFriendlyDate() {
        return friendlyDate;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public String getPlid() {
        return plid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

}
