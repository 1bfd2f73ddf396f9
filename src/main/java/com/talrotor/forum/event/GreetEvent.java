/*
 * Immutable event carrying an int type, a String id and a tag, all three fixed in the constructor.
 */
package com.talrotor.forum.event;

/**
 * A greeting picked in PaiHiDialog. GreetAdapter posts it with the uid the dialog was opened for
 * (type), the greeting's id and the screen's tag; PersonHomeActivity sends getType() and
 * getTargetUid() on as meet/notice's uid and notifytext_id.
 */
public class GreetEvent {
    private int type;
    private String id;
    private String tag;

    public GreetEvent(int type, String id, String tag) {
        this.type = type;
        this.id = id;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    /** The picked greeting's id, which PersonHomeActivity passes on as notifytext_id. */
    public int getTargetUid() {
        // Parses on every call, so an id of "12" yields 12, while a null or non-numeric id throws
        // NumberFormatException here rather than at construction.
        return Integer.parseInt(id);
    }
}
