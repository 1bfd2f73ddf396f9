/*
 * Event carrying an integer id that is set through setId.
 */
package com.talrotor.forum.event.pai;

public class PaiDeleteEvent {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
