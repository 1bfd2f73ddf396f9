package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortInfoEntity implements Serializable {

    private static final long serialVersionUID = 7466166907141194007L;

    private int required;
    /**
     * Serializing needs the runtime list and its elements to be serializable.
     */
    private List<SortTypeEntity> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
