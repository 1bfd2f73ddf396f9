/*
 * Pairs a label string with a value string, both fixed at construction; only the label is exposed.
 */
package com.talrotor.forum.event;

public class LabelValue {
    private String label;
    private String value;

    public LabelValue(String label, String value) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
