/*
 * Pairs the styled text of a match-area post with the list of topic entries that text refers to.
 * Both values are stored and returned exactly as given, with no copying or checks.
 */
package com.talrotor.forum.entity;

import android.text.SpannableStringBuilder;

import com.talrotor.forum.entity.pai.TopicEntity;

import java.util.List;

/**
 * 赛事专区发帖话题实体类,为了增加#关键字
 */

public class PublishMatchTopicEntity {

    private SpannableStringBuilder spannableStringBuilder;
    /**
     * Package-private, unlike the builder field, so code in the same package can reach the list
     * directly without going through the setter.
     */
    List<TopicEntity.DataEntity> topics;

    public SpannableStringBuilder getSpannableString() {
        return spannableStringBuilder;
    }

    public void setSpannableString(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }


}
