/*
 * Mutable holder for a chosen contact plus a tag and an int cursor index, filled by setters after
 * the default constructor. The position string has no setter here, so it reads null.
 */
package com.talrotor.forum.event.common;

import com.talrotor.forum.entity.chat.ContactsDetailEntity;

public class AtUserEvent {
    private String tag;
    private int cursorIndex;
    private String position;
    private ContactsDetailEntity contactsDetailEntity;

    public String getTag() {
        return tag;
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    public String getPosition() {
        return position;
    }

    /**
     * getContact and getUser return the same contact, the one passed to setContactsDetailEntity.
     */
    public ContactsDetailEntity getContact() {
        return contactsDetailEntity;
    }

    public ContactsDetailEntity getUser() {
        return contactsDetailEntity;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The cursor index stays 0 unless set, which is indistinguishable from a real index of 0.
     */
    public void setCursorIndex(int cursorIndex) {
        this.cursorIndex = cursorIndex;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }
}
