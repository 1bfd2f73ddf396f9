/*
 * Reports a total page count and a like count fixed at construction, plus a tag set afterwards
 * that stays null unless setTag is called.
 */
package com.talrotor.forum.event;

public class TotalPageEvent {
    private int totalPages;
    private int likeCount;
    private String tag;

    public TotalPageEvent(int totalPages, int likeCount) {
        this.totalPages = totalPages;
        this.likeCount = likeCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Static nested type unrelated to the outer fields; it carries only a display name fixed by
     * its constructor.
     */
    public static class BakNameChangedEvent {
        private String showName;

        public BakNameChangedEvent(String showName) {
            this.showName = showName;
        }

        public String getShowName() {
            return showName;
        }
    }
}
