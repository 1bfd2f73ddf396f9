/*
 * Carries no data; receiving the class is the signal.
 */
package com.talrotor.forum.event.common;

public class DraftRefreshEvent {
}
