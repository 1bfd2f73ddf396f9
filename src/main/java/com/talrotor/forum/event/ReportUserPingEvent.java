/*
 * Holds only the empty static nested GoldLevelEvent, whose type alone is the signal.
 */
package com.talrotor.forum.event;

public class ReportUserPingEvent {

    public static class GoldLevelEvent {
    }
}
