/*
 * Holds one record of strings and ints together with a list of AttachesEntity, a list of Like
 * entries, a list of Reply entries and one VideoEntity. All nested types are plain mutable beans:
 * setters store the given value or reference, getters return it, and nothing checks the fields or
 * links them to each other. Unlike InfoFlowEntity, neither this class nor its nested types
 * implement Serializable. Counters and the lists they seem to count are kept separately, so
 * callers must update related fields together.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.AttachesEntity;
import java.util.List;

public class InfoFlowPaiEntity {
    private String address;
    /**
     * Declared in com.talrotor.forum.entity and only referenced here. It stays null until
     * setAttaches runs.
     */
    private List<AttachesEntity> attaches;
    private String avatar;
    private String content;
    /**
     * created_at is kept as a String, so no date parsing or time-zone handling happens here.
     */
    private String created_at;
    private String direct;
    private int id;
    /**
     * is_ad and show_ad are separate int fields, and the class never derives one from the other.
     */
    private int is_ad;
    /**
     * is_liked, like_num and likes are separate fields, and setting one never updates the others.
     * For example, changing is_liked from 0 to 1 with like_num at 4 also needs its own
     * setLike_num(5) call, and an added Like in likes if the list is shown.
     */
    private int is_liked;
    private int is_top;
    private int like_num;
    private List<Like> likes;
    private String module_from;
    private String nickname;
    private int redpkg;
    /**
     * reply_num is not derived from replies.size(). A list holding 2 replies can sit beside a
     * reply_num of 10, and nothing here keeps them in step.
     */
    private List<Reply> replies;
    private int reply_num;
    private String share_img;
    private String share_url;
    private int show_ad;
    private String tags;
    /**
     * textViewContent is the only camelCase field, and its accessors follow that name. It is
     * therefore a separate property from content, and nothing here fills it from content.
     */
    private String textViewContent;
    private String to_id;
    private int to_type;
    private String to_url;
    private int user_id;
    private String user_tags;
    /**
     * Null until setVideo runs, so code reading getVideo().getUrl() must check for null first.
     */
    private VideoEntity video;
    private int vip;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, so adding an attachment through it changes this record.
     */
    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    /**
     * Returns the stored list reference. It is null rather than empty when never set.
     */
    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public String getModule_from() {
        return module_from;
    }

    public void setModule_from(String module_from) {
        this.module_from = module_from;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(String textViewContent) {
        this.textViewContent = textViewContent;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(String user_tags) {
        this.user_tags = user_tags;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Like holds a user_id, avatar and username, and its user_id defaults to 0 when unset.
     */
    public static class Like {
        private int user_id;
        private String avatar;
        private String username;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }


    /**
     * Each Reply stores its author as user_id and nickname, and its target as reply_user_id and
     * reply_nickname. The two pairs are set independently, and nothing checks that an id matches
     * its nickname.
     */
    public static class Reply {
        private int id;
        private String nickname;
        private String content;
        private String reply_nickname;
        private int reply_user_id;
        /**
         * reward_type is an int with no range check that defaults to 0.
         */
        private int reward_type;
        private int user_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

    }

    /**
     * height and width are Strings here, unlike the int width and height of
     * InfoFlowEntity.AttacheEntity. A caller computing a ratio must parse both, handle null or
     * non-numeric text and guard a zero height. For example, "1280" and "720" parse to 1280 and
     * 720, giving 1280 / 720 as the ratio.
     */
    public static class VideoEntity {
        private String height;
        private String url;
        private String width;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

    }

}
