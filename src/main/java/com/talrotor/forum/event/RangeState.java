/*
 * Mutable record of a scrolled index range and related list state: offset, extent and count, a min
 * and max index, a changed flag, and int or boolean user-relation values. Each field is set on its
 * own; no method keeps minIndex, maxIndex and count consistent with each other.
 */
package com.talrotor.forum.event;

public class RangeState {
    private int offset;
    /**
     * -1 means no index recorded yet, which a real position (0 or more) cannot be.
     */
    private int minIndex = -1;
    private int maxIndex = -1;
    private int count;
    private int extent;
    /**
     * changed reports only what the last setChanged call stored; nothing here resets it.
     */
    private boolean changed;
    private int position;
    /**
     * Int codes stored as given, with no range check.
     */
    private int followState;
    private boolean fromZanActive;
    private int isFan;
    private int userListHowLong;
    private int userListWho;

    public int getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getExtent() {
        return extent;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public boolean isFromZanActive() {
        return fromZanActive;
    }

    public void setFromZanActive(boolean fromZanActive) {
        this.fromZanActive = fromZanActive;
    }

    public int getIsFan() {
        return isFan;
    }

    public void setIsFan(int isFan) {
        this.isFan = isFan;
    }

    public int getUserListHowLong() {
        return userListHowLong;
    }

    public void setUserListHowLong(int userListHowLong) {
        this.userListHowLong = userListHowLong;
    }

    public int getUserListWho() {
        return userListWho;
    }

    public void setUserListWho(int userListWho) {
        this.userListWho = userListWho;
    }
}
