/*
 * Wraps one int position, set once by the constructor.
 */
package com.talrotor.forum.event;

public class TopicUnfollowEvent {
    private int position;

    public TopicUnfollowEvent(int position) {
        this.position = position;
    }
}
