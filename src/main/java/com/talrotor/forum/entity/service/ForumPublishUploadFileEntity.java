/*
 * Carries the context for one compressed image of a forum post: the local path the result was
 * written to, the post entity and database row it belongs to, and the key and list index that
 * locate the image among the post's image paths.
 */
package com.talrotor.forum.entity.service;

import com.talrotor.forum.entity.forum.Forum_PublishEntity;

/**
 * 圈子发帖图片压缩 回调入参
 */
public class ForumPublishUploadFileEntity {

    private int publish_index;
    /**
     * Boxed Long, so it can be null, and unboxing a null into a long throws NullPointerException;
     * the int index next to it reads 0 instead.
     */
    private Long forumImagePathMapKey;
    private int forumImagePathListIndex;
    private String localCompressionPath;
    private Forum_PublishEntity forumPublishEntity;
    /**
     * Primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long entityDBId;

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }
}
