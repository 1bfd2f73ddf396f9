/*
 * Immutable pair of fan and follow counts, kept as the strings given, so no numeric parsing
 * happens here.
 */
package com.talrotor.forum.event;

public class FriendCountEvent {
    private String fansCount;
    private String followsCount;

    public FriendCountEvent(String fansCount, String followsCount) {
        this.fansCount = fansCount;
        this.followsCount = followsCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowsCount() {
        return followsCount;
    }
}
