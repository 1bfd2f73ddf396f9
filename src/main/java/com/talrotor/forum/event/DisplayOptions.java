/*
 * Mutable settings bag with page index, item count, column count, title, subtitle and an enabled
 * flag. Every field starts at its Java default (0, null, false), and no setter checks its
 * argument, so negative counts or a null title are stored as given.
 */
package com.talrotor.forum.event;

public class DisplayOptions {
    private int pageIndex;
    private int itemCount;
    private int columnCount;
    private String title;
    private String subtitle;
    private boolean enabled;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
