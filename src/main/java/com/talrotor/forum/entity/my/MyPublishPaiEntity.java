/*
 * Holds one published item: String text and metadata, an image list of PaiImageEntity beside a
 * separate imgstr String, a tag list reusing TopicEntity.DataEntity, and an optional nested
 * VideoEntity. Nothing links images to imgstr, so setting one leaves the other untouched.
 */
package com.talrotor.forum.entity.my;

import com.talrotor.forum.entity.pai.TopicEntity;
import java.util.List;

public class MyPublishPaiEntity {
    private String content;
    private String dateline;
    private String direct;
    private String id;
    /**
     * Null until set; the list stored and returned is the caller's own reference, not a copy.
     */
    private List<PaiImageEntity> images;
    private String imgstr;
    /**
     * The element type comes from the pai package, so a change to TopicEntity.DataEntity changes
     * what these tags hold.
     */
    private List<TopicEntity.DataEntity> tags;
    /**
     * Null when no video was set, so url and width are reachable only after a null check.
     */
    private VideoEntity video;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }

    public String getImgstr() {
        return imgstr;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    /**
     * Records only a width, as an int defaulting to 0; there is no height member.
     */
    public static class VideoEntity {
        private String url;
        private int width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

    }

}
