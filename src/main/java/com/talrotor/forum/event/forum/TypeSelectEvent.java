/*
 * Holds a type id and a type string set by setters, plus a sort order and sort id read through
 * getters.
 */
package com.talrotor.forum.event.forum;

public class TypeSelectEvent {
    private int typeId;
    private String type;
    private String sortOrder;
    private int sortId;

    public int getTypeId() {
        return typeId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public int getSortId() {
        return sortId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
