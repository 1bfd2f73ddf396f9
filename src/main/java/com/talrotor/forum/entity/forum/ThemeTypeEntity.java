/*
 * Bundles a required flag with the list of theme types that can be picked from. Both are kept as
 * given and can be serialized together.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ThemeTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int required;
    /**
     * Holds TypesBean rows, which are also greenDAO-stored rows. The same objects can therefore be
     * shown here and written to the database.
     */
    private List<TypesBean> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

}
