/*
 * Mutable event with type, value, distance and total; the getters are renamed, so getCount returns
 * value and getContent returns distance.
 */
package com.talrotor.forum.event.totalpage;

public class PopularityEvent {
    private int type;
    private int value;
    private String distance;
    /**
     * total has no setter here, so getTotal gives 0 on an instance filled through these setters.
     */
    private int total;

    public int getType() {
        return type;
    }

    public int getCount() {
        return value;
    }

    public String getContent() {
        return distance;
    }

    public int getTotal() {
        return total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
