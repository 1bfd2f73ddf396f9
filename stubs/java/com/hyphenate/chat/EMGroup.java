package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroup: a chat group kept by the in-process chat
 * stand-in (name, description, announcement, owner and members; the owner is a member).
 */
public class EMGroup {
    private final String groupId;
    private final String owner;
    private final EMGroupManager.EMGroupStyle style;
    private final int maxUsers;
    private String groupName;
    private String description;
    private String announcement = "";
    private final Set<String> members = new LinkedHashSet<String>();

    EMGroup(String groupId, String groupName, String description, String owner, EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.style = options.style;
        this.maxUsers = options.maxUsers;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public synchronized String getDescription() {
        return description;
    }

    synchronized void setDescription(String description) {
        this.description = description;
    }

    public synchronized String getAnnouncement() {
        return announcement;
    }

    synchronized void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public int getMaxUserCount() {
        return maxUsers;
    }

    public boolean isPublic() {
        return style == EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                || style == EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
    }

    public boolean isMemberAllowToInvite() {
        return style == EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite
                || style == EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
    }

    EMGroupManager.EMGroupStyle getStyle() {
        return style;
    }

    synchronized boolean addMember(String member) {
        return members.add(member);
    }

    synchronized boolean removeMember(String member) {
        return members.remove(member);
    }
}
