/*
 * Event with no fields; its type alone is what receivers act on.
 */
package com.talrotor.forum.event.pai;

public class PaiPublishEvent {
}
