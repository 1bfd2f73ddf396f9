/*
 * Mutable record of a chosen forum, filled by setters: its fid and fname as strings, a theme type
 * with the selected type position, and the publish data for that forum.
 */
package com.talrotor.forum.event.forum;

import com.talrotor.forum.entity.forum.ForumInitEntity;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;

public class ForumSelectedEvent {
    private String fid;
    private String fname;
    private ThemeTypeEntity themeType;
    /**
     * Defaults to 0 when not set, which a receiver cannot tell apart from choosing the first
     * entry.
     */
    private int typePosition;
    private ForumInitEntity.DataEntity publishData;

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public ThemeTypeEntity getThemeType() {
        return themeType;
    }

    public int getTypePosition() {
        return typePosition;
    }

    public ForumInitEntity.DataEntity getPublishData() {
        return publishData;
    }

    /**
     * fid is kept as a String, exactly as the sender supplies it.
     */
    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public void setPublishData(ForumInitEntity.DataEntity publishData) {
        this.publishData = publishData;
    }
}
