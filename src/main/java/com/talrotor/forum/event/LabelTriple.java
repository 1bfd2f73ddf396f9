/*
 * Holds a name, subtitle and URL fixed at construction.
 */
package com.talrotor.forum.event;

public class LabelTriple {
    private String name;
    private String subtitle;
    private String url;

    public LabelTriple(String name, String subtitle, String url) {
        this.subtitle = subtitle;
        this.name = name;
        this.url = url;
    }

    public String getName() {
        // getName and getSubtitle turn null into an empty string so callers can display them
        // directly; getUrl returns null as stored.
        return name == null ? "" : name;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getUrl() {
        return url;
    }
}
