/*
 * Groups five mutable int values in one holder: cursor, footState, offset, page and position.
 */
package com.talrotor.forum.entity.pai;


public class ViewState {
    private int cursor;
    private int footState;
    private int offset;
    /**
     * page starts at 1 while the other fields start at 0, so a fresh ViewState already points at
     * the first page. Resetting should set page back to 1, not 0.
     */
    private int page = 1;
    private int position;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
