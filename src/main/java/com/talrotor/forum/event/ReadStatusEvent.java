/*
 * Setters write straight into protected fields of SizeState, mapping each web-side name onto that
 * class's own field names.
 */
package com.talrotor.forum.event;

/**
 * 网页切换阅读方式（只看楼主、排序）后发出，SystemPostActivity 以 SizeState 接收
 */
public class ReadStatusEvent extends SizeState {

    /**
     * The see-master flag is stored as viewMode.
     */
    public void setIsSeeMaster(int isSeeMaster) {
        this.viewMode = isSeeMaster;
    }

    /**
     * supportOrder goes to orderType, replyOrder to orderValue.
     */
    public void setSupportOrder(int supportOrder) {
        this.orderType = supportOrder;
    }

    public void setReplyOrder(int replyOrder) {
        this.orderValue = replyOrder;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
