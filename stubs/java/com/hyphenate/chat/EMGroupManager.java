package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupManager. The groups live in the app's process:
 * create (the creator and the given members are in it) and look up. A user's groups are those
 * they are a member of; getGroup answers only those (the SDK keeps the joined groups on the
 * device). The forum server makes groups in the real chat service too, whose records can't be
 * had: a group the stand-in did not make is learned when a member writes to it, with the members
 * that the chat service's record beside hyphenate.inbox gives (without one, the writer becomes
 * a member). Groups made by createGroup keep their members. The "FromServer" calls read
 * the same groups and need a logged-in user.
 */
public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final Set<String> learned = new HashSet<String>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    /**
     * The listeners are kept, but nothing in this stub calls them, so no group change is ever
     * reported to them; the SDK calls them on events such as invitations, removals and destroyed
     * groups.
     */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groupId == null ? null : groups.get(groupId);
        return group != null && group.getMembers().contains(EMClient.getInstance().getCurrentUser()) ? group : null;
    }

    /**
     * The group that writer's message goes to, learning one the stand-in did not make (its members
     * as the chat service's record at "group" beside hyphenate.inbox has them, else the writers so
     * far); null if writer is not in it.
     */
    synchronized EMGroup groupToWrite(String groupId, String writer) {
        if (!groups.containsKey(groupId)) {
            learned.add(groupId);
            groups.put(groupId, new EMGroup(groupId, writer));
        }
        if (learned.contains(groupId)) {
            Object record = EMChatManager.askService("group", "id", groupId);
            if (record instanceof JSONArray) {
                groups.get(groupId).setMembers((JSONArray) record);
            } else {
                groups.get(groupId).addMember(writer);
            }
        }
        return groups.get(groupId).getMembers().contains(writer) ? groups.get(groupId) : null;
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = currentUser();
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        currentUser();
        EMGroup group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

    /**
     * The name, description, reason and style are ignored here, so the group keeps none of them;
     * the SDK makes a group with that name and description.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        EMGroupOptions options = option == null ? new EMGroupOptions() : option;
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()), currentUser());
        if (allMembers != null) {
            for (String member : allMembers) {
                if (member != null && member.length() > 0) {
                    group.addMember(member);
                }
            }
        }
        if (group.getMembers().size() > options.maxUsers) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "more members than maxUsers");
        }
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    private String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }
}
