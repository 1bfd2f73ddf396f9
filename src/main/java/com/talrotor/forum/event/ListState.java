/*
 * Mutable state record for a paged list: page size and number, loading and refreshing flags, an
 * index range, a total count, a position, and several int or boolean filter and relation values.
 * Callers set each field on its own, and nothing here checks that the fields agree, for example
 * that startIndex is not above endIndex.
 */
package com.talrotor.forum.event;

public class ListState {
    private int pageSize;
    private int pageNumber;
    private boolean loading;
    private boolean refreshing;
    /**
     * -1 marks the range as not yet set, since a real index is 0 or more; test for a negative
     * value before using either end.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    private int totalCount;
    private boolean empty;
    private int position;
    private boolean from24Active;
    private boolean fromTotalActive;
    private int followState;
    /**
     * followState, isFan, userListHowLong and userListWho are plain int codes stored as given;
     * their meanings are decided by the code that sets them.
     */
    private int isFan;
    private int userListHowLong;
    private int userListWho;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * No bounds check; page numbering starts at whatever base the caller uses.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Returns the same pageSize field as getPageSize.
     */
    public int getPageSizeValue() {
        return pageSize;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getPosition() {
        return position;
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

    public boolean isFrom24Active() {
        return from24Active;
    }

    public void setFrom24Active(boolean from24Active) {
        this.from24Active = from24Active;
    }

    public boolean isFromTotalActive() {
        return fromTotalActive;
    }

    public void setFromTotalActive(boolean fromTotalActive) {
        this.fromTotalActive = fromTotalActive;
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
