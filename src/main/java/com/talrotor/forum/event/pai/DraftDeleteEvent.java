/*
 * Event carrying an integer id and a boolean draft flag, both read-only.
 */
package com.talrotor.forum.event.pai;

public class DraftDeleteEvent {
    private int id;
    private boolean draft;

    public int getId() {
        return id;
    }

    public boolean isDraft() {
        return draft;
    }
}
