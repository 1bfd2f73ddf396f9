package com.talrotor.forum.event;

public class GreetEvent {
    private int type;
    private String id;
    private String tag;
    private int targetUid;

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

    public int getTargetUid() {
        return targetUid;
    }
}
