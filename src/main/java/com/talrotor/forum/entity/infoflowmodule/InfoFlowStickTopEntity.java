/*
 * Pairs a list of ModuleItemEntity entries with an int show value; both stay null or 0 until set,
 * and getItems returns the stored list itself.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

public class InfoFlowStickTopEntity {
    private List<ModuleItemEntity> items;
    private int show;

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

}
