/*
 * Carries a username together with a rename-card string; both are set once by the constructor and
 * read through getters.
 */
package com.talrotor.forum.event;

public class UsernameChangedEvent {
    private String username;
    private String renameCard;

    public UsernameChangedEvent(String username, String renameCard) {
        this.username = username;
        this.renameCard = renameCard;
    }

    public String getUsername() {
        return username;
    }

    public String getRenameCard() {
        return renameCard;
    }
}
