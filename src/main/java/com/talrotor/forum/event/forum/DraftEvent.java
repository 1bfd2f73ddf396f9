/*
 * Carries a tab index and a feed list that starts empty rather than null, so receivers can iterate
 * it without a null check.
 */
package com.talrotor.forum.event.forum;

import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.ArrayList;
import java.util.List;

public class DraftEvent {
    private int tabIndex;
    private List<ModuleItemEntity> feedList = new ArrayList<>();

    /**
     * getPosition and getDraftMode both return tabIndex.
     */
    public int getPosition() {
        return tabIndex;
    }

    public int getDraftMode() {
        return tabIndex;
    }

    /**
     * The three list getters return the same mutable list, so items added through one are seen
     * through all.
     */
    public List<ModuleItemEntity> getFeedList() {
        return feedList;
    }

    public List<ModuleItemEntity> getItems() {
        return feedList;
    }

    public List<ModuleItemEntity> getFeedItems() {
        return feedList;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
