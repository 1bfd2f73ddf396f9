/*
 * Describes a tab by its icon resource, title and numeric id.
 */
package com.talrotor.forum.wedgit.tab;

public interface TabItem{
    int getIconRes();

    String getTitle();

    int getTabId();
}
