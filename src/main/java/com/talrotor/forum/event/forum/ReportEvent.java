/*
 * Names what is reported by an extend id and a user id, both fixed at construction, with a tag
 * that stays null until setTag.
 */
package com.talrotor.forum.event.forum;

public class ReportEvent {
    private String extendId;
    private String userId;
    private String tag;

    public ReportEvent(String extendId, String userId) {
        this.extendId = extendId;
        this.userId = userId;
    }

    public String getExtendId() {
        return extendId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
