/*
 * Reports an int follow state with a function name, both fixed by the constructor, and a tag set
 * later that stays null until setTag runs.
 */
package com.talrotor.forum.event.forum;

public class FollowEvent {
    private int followState;
    private String functionName;
    private String tag;

    public FollowEvent(int followState, String functionName) {
        this.followState = followState;
        this.functionName = functionName;
    }

    public int getFollowState() {
        return followState;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
