/*
 * Immutable event holding a target id, a reply id and the vlayout DelegateAdapter.Adapter they
 * belong to.
 */
package com.talrotor.forum.event;

import com.alibaba.android.vlayout.DelegateAdapter;

public class ItemRangeEvent {
    private int targetId;
    private int replyId;
    private DelegateAdapter.Adapter adapter;

    public ItemRangeEvent(int targetId, int replyId, DelegateAdapter.Adapter adapter) {
        this.targetId = targetId;
        this.replyId = replyId;
        this.adapter = adapter;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getReplyId() {
        return replyId;
    }

    /**
     * Returns targetId, so getPosition and getTargetId always give the same number.
     */
    public int getPosition() {
        return targetId;
    }

    public DelegateAdapter.Adapter getAdapter() {
        return adapter;
    }
}
