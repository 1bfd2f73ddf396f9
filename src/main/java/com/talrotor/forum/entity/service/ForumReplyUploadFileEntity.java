/*
 * Carries the callback context for one reply image: a map key and list index, the reply entity,
 * and the local path of the compressed file, with plain accessors only.
 */
package com.talrotor.forum.entity.service;

import com.talrotor.forum.entity.forum.ForumReplyEntity;

/**
 * 圈子回复图片压缩 回调入参
 */
public class ForumReplyUploadFileEntity {

    /**
     * The key is a boxed Long and may be null, while the index is a primitive int that reads 0
     * when unset, so index 0 cannot be told apart from never set.
     */
    private Long forumReplyPathMapKey;
    private int forumReplyPathListIndex;
    private ForumReplyEntity forumReplyEntity;
    private String localCompressionPath;

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }
}
