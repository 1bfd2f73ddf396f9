/*
 * Carries no data; the class itself marks the event.
 */
package com.talrotor.forum.event;

public class ResetIconEvent {
}
