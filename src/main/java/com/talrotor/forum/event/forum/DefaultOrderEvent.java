/*
 * Holds one int order, written by setDefaultOrder and read back through getOrder.
 */
package com.talrotor.forum.event.forum;

public class DefaultOrderEvent {
    private int defaultOrder;

    public int getOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(int defaultOrder) {
        this.defaultOrder = defaultOrder;
    }
}
