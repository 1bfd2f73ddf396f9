/*
 * Immutable event naming a group by id and the ContactsDetailEntity members added to it; the list
 * is stored as passed, not copied.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import java.util.List;

public class MembersAddedEvent {
    private int groupId;
    private List<ContactsDetailEntity> members;

    public MembersAddedEvent(int groupId, List<ContactsDetailEntity> members) {
        this.groupId = groupId;
        this.members = members;
    }

    public int getGroupId() {
        return groupId;
    }

    public List<ContactsDetailEntity> getMembers() {
        return members;
    }
}
