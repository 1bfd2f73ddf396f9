/*
 * Wraps one info-flow ModuleItemEntity fixed at construction, so it can travel as a single event
 * object.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;

public class ModuleItemHolder {
    private ModuleItemEntity item;

    public ModuleItemHolder(ModuleItemEntity item) {
        this.item = item;
    }

    public ModuleItemEntity getItem() {
        return item;
    }
}
