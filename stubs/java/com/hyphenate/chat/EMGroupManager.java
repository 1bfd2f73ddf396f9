package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupManager. The groups live in the app's process:
 * create (the creator owns it and the given members are in it), members, name, description,
 * announcement, join (open public groups), leave, destroy. A user's groups are those they are a
 * member of. The "FromServer" calls read the same groups and need a logged-in user.
 */
public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<EMGroup>();
        String user = EMClient.getInstance().getCurrentUser();
        for (EMGroup group : groups.values()) {
            if (user != null && group.getMembers().contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        currentUser();
        return getAllGroups();
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        currentUser();
        return group(groupId);
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        String user = currentUser();
        EMGroupOptions options = option == null ? new EMGroupOptions() : option;
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()), groupName, desc, user, options);
        if (allMembers != null) {
            for (String member : allMembers) {
                if (member != null && member.length() > 0) {
                    group.addMember(member);
                }
            }
        }
        if (group.getMemberCount() > options.maxUsers) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "more members than maxUsers");
        }
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    public void joinGroup(String groupId) throws HyphenateException {
        String user = currentUser();
        EMGroup group = group(groupId);
        if (group.getMembers().contains(user)) {
            throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "already in group " + groupId);
        }
        if (group.getStyle() != EMGroupStyle.EMGroupStylePublicOpenJoin) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "group " + groupId + " is not open to join");
        }
        addMember(group, user);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        String user = currentUser();
        EMGroup group = group(groupId);
        if (user.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can't leave the group, only destroy it");
        }
        if (!group.removeMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not in group " + groupId);
        }
        dropConversation(groupId);
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        ownedGroup(groupId);
        synchronized (this) {
            groups.remove(groupId);
        }
        dropConversation(groupId);
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        String user = currentUser();
        EMGroup group = group(groupId);
        if (!user.equals(group.getOwner()) && !(group.isMemberAllowToInvite() && group.getMembers().contains(user))) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "no right to add members to group " + groupId);
        }
        if (newMembers == null) {
            return;
        }
        for (String member : newMembers) {
            if (member != null && member.length() > 0) {
                addMember(group, member);
            }
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = ownedGroup(groupId);
        if (username != null && !username.equals(group.getOwner())) {
            group.removeMember(username);
        }
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        ownedGroup(groupId).setGroupName(changedGroupName);
    }

    public void changeGroupDescription(String groupId, String desc) throws HyphenateException {
        ownedGroup(groupId).setDescription(desc);
    }

    public void updateGroupAnnouncement(String groupId, String announcement) throws HyphenateException {
        ownedGroup(groupId).setAnnouncement(announcement == null ? "" : announcement);
    }

    public String fetchGroupAnnouncement(String groupId) throws HyphenateException {
        currentUser();
        return group(groupId).getAnnouncement();
    }

    private void addMember(EMGroup group, String member) throws HyphenateException {
        if (group.getMembers().contains(member)) {
            return;
        }
        if (group.getMemberCount() >= group.getMaxUserCount()) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "group " + group.getGroupId() + " is full");
        }
        group.addMember(member);
    }

    private void dropConversation(String groupId) {
        EMOptions options = EMClient.getInstance().getOptions();
        if (options == null || options.isDeleteMessagesAsExitGroup()) {
            EMClient.getInstance().chatManager().deleteConversation(groupId, true);
        }
    }

    private String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private EMGroup group(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

    private EMGroup ownedGroup(String groupId) throws HyphenateException {
        String user = currentUser();
        EMGroup group = group(groupId);
        if (!user.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner may change group " + groupId);
        }
        return group;
    }
}
