/*
 * Holds one feed row for the pai lists: an int type, which PaiAdapter returns as the view type,
 * and the InfoFlowPaiEntity that the row displays and that is replaced in place on update.
 */
package com.talrotor.forum.fragment.pai.adapter;

import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;

/**
 * 拍动态列表的一项：type 0 图片/文字动态，1 视频动态
 */
public class FeedItem {

    private int type;
    private InfoFlowPaiEntity entity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    public void setEntity(InfoFlowPaiEntity entity) {
        this.entity = entity;
    }
}
