package com.hyphenate.chat;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroup: a chat group kept by the in-process chat
 * stand-in, its id and members (the creator is a member); group messages go to its members.
 */
public class EMGroup {
    private final String groupId;
    private final Set<String> members = new LinkedHashSet<String>();

    EMGroup(String groupId, String owner) {
        this.groupId = groupId;
        members.add(owner);
    }

    /**
     * Package-private here, while the SDK's EMGroup.getGroupId is public, so code outside
     * com.hyphenate.chat can't call it.
     */
    String getGroupId() {
        return groupId;
    }

    synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    synchronized void addMember(String member) {
        members.add(member);
    }

    /** The members as the chat service's record (a JSON array of chat names) has them. */
    synchronized void setMembers(JSONArray names) {
        members.clear();
        for (int i = 0; i < names.length(); i++) {
            members.add(names.optString(i));
        }
    }
}
