/*
 * Carries no data; the event is its type.
 */
package com.talrotor.forum.event.chat;

public class ConversationChangedEvent {
}
