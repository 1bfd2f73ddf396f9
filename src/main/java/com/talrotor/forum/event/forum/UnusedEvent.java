/*
 * Carries no data; its class alone identifies it.
 */
package com.talrotor.forum.event.forum;

public class UnusedEvent {
}
