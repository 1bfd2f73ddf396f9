/*
 * Holds a group id and its announcement text, both fixed at construction.
 */
package com.talrotor.forum.event;

public class GroupAnnouncementEvent {
    private int groupId;
    private String announcement;

    public GroupAnnouncementEvent(int groupId, String announcement) {
        this.groupId = groupId;
        this.announcement = announcement;
    }
}
