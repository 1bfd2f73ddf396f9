/*
 * Event carrying a group's int gid, read through getGid.
 */
package com.talrotor.forum.event;

public class GroupRemovedEvent {
    private int gid;

    public int getGid() {
        return gid;
    }
}
