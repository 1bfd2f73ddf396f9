/*
 * Describes one short-video entry: an author as CommonUserEntity, a list of CommonAttachEntity
 * attachments, content text, direct, an int id and a video_time string. Like state lives in two
 * independent ints, is_liked and like_num; each setter changes only its own field, so a caller
 * toggling a like must update both to keep them consistent.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.common.CommonUserEntity;
import java.util.List;

public class ShortVideoEntity {
    /**
     * Null until set; getAttaches returns this same list without copying.
     */
    private List<CommonAttachEntity> attaches;
    private CommonUserEntity author;
    private String content;
    private String direct;
    private int id;
    private int is_liked;
    private int like_num;
    /**
     * Int with no range check; it reads 0 when never set.
     */
    private int show_ad;
    /**
     * Kept as a String, not a number; this class does no parsing.
     */
    private String video_time;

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

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

}
