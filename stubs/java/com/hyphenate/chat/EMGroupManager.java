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
 * create (the creator and the given members are in it) and look up. A user's groups are those
 * they are a member of. The "FromServer" calls read the same groups and need a logged-in user.
 */
public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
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

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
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

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        currentUser();
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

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
