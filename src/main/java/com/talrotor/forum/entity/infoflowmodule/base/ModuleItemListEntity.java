/*
 * Wraps a single list of ModuleItemEntity in a mutable bean; the list is stored and returned by
 * reference.
 */
package com.talrotor.forum.entity.infoflowmodule.base;

import java.util.List;

public class ModuleItemListEntity {
    private List<ModuleItemEntity> itemList;

    public List<ModuleItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<ModuleItemEntity> itemList) {
        this.itemList = itemList;
    }
}
