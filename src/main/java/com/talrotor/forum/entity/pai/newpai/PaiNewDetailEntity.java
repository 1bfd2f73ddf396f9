/*
 * Gathers one post's detail. It holds the author and liked users as CommonUserEntity, attaches as
 * CommonAttachEntity, topics as TopicEntity.DataEntity rows, and nested gift, reward, red package
 * and share objects. Counts and flags are ints. Each accessor only reads or stores its field, so
 * like_num, is_liked and liked_users are not kept in step with one another here.
 */
package com.talrotor.forum.entity.pai.newpai;

import com.talrotor.forum.entity.pai.TopicEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import java.util.List;

public class PaiNewDetailEntity {
    private String address;
    private List<CommonAttachEntity> attaches;
    private CommonUserEntity author;
    private String content;
    /**
     * An int defaulting to 0; no values for it are named in this class.
     */
    private int from;
    private PaiGiftEntity gift_data;
    private int id;
    /**
     * is_collected and is_liked are int flags, not booleans, so code must compare them to a
     * number; nothing limits them to 0 and 1.
     */
    private int is_collected;
    private int is_liked;
    /**
     * An int here, unlike the String like_num in Pai_Tag_HotFragmentEntity and
     * Pai_WeekorMonthHotEntity. Updating it after a like means calling setLike_num with the new
     * count; for example, 4 becomes 5.
     */
    private int like_num;
    private List<CommonUserEntity> liked_users;
    /**
     * Reuses PaiRedPackageEntity, whose state stays null and showHint stays false until they are
     * set.
     */
    private PaiRedPackageEntity redpackage;
    private int reply_num;
    private PaiRewardEntity reward_data;
    private PaiShareEntity share;
    /**
     * Shares TopicEntity.DataEntity, so each topic carries an id, a name, a direct string and
     * start and end positions.
     */
    private List<TopicEntity.DataEntity> topics;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public PaiGiftEntity getGift_data() {
        return gift_data;
    }

    public void setGift_data(PaiGiftEntity gift_data) {
        this.gift_data = gift_data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public List<CommonUserEntity> getLiked_users() {
        return liked_users;
    }

    public void setLiked_users(List<CommonUserEntity> liked_users) {
        this.liked_users = liked_users;
    }

    public PaiRedPackageEntity getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(PaiRedPackageEntity redpackage) {
        this.redpackage = redpackage;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public PaiRewardEntity getReward_data() {
        return reward_data;
    }

    public void setReward_data(PaiRewardEntity reward_data) {
        this.reward_data = reward_data;
    }

    public PaiShareEntity getShare() {
        return share;
    }

    public void setShare(PaiShareEntity share) {
        this.share = share;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    /**
     * Keeps the given list reference, so edits the caller makes to it are seen through getTopics.
     */
    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }



}
