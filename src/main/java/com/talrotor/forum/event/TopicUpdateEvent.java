/*
 * Carries a topic id and an int status, both fixed at construction and read through getters.
 */
package com.talrotor.forum.event;

public class TopicUpdateEvent {
    private int topicId;
    private int status;

    public TopicUpdateEvent(int topicId, int status) {
        this.topicId = topicId;
        this.status = status;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getStatus() {
        return status;
    }
}
