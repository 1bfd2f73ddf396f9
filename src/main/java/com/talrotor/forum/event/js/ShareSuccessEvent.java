/*
 * Event carrying one integer type value, exposed read-only through getType.
 */
package com.talrotor.forum.event.js;

public class ShareSuccessEvent {
    private int type;

    public int getType() {
        return type;
    }
}
