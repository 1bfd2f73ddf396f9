/*
 * Pairs one ContactsDetailEntity with a letter string. Both are null until set, and nothing here
 * ties the letter to the detail.
 */
package com.talrotor.forum.entity.chat;


public class AllContactsEntity {
    private ContactsDetailEntity contactsDetailEntity;

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }


    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
