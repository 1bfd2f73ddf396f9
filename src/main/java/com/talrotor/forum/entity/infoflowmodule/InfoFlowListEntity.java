/*
 * Models one feed item as a mutable bean. It holds an int id, title, desc and direct strings,
 * display flags, tag texts and colours, a long time, and a list of attachments alongside a
 * separate attach_num count. All accessors read or write fields directly. need_login is the only
 * field with an explicit initializer, 0, which equals the int default; every other field keeps the
 * Java default until set. The nested AttacheEntity is a Serializable holder of a url and a
 * pixel-free pair of int sizes.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.home.InfoFlowEntity;

import java.io.Serializable;
import java.util.List;


public class InfoFlowListEntity {

    private int id;
    private String title;
    private String desc;
    private String direct;
    private int redpkg;
    private int advert_id;
    private int play_button;
    /**
     * time is the only long, so it can hold values past the int range, e.g. 1000000000000 fits
     * here but not in an int; time_text and time_color are separate Strings that setTime never
     * updates.
     */
    private long time;
    /**
     * title_tag_type, title_tag_text and title_tag_color are set independently, so a caller may
     * set the type without the text or colour and the bean will still report the other two as
     * null.
     */
    private int title_tag_type;
    private String title_tag_text;
    private String title_tag_color;
    /**
     * video_time is a String rather than a number, so it is returned exactly as set, with no
     * parsing or formatting.
     */
    private String video_time;
    private int need_login = 0;
    /**
     * attaches and attach_num are stored separately, so nothing checks that the count matches the
     * list size; a list of three with attach_num 5 is kept as given.
     */
    private List<InfoFlowEntity.AttacheEntity> attaches;
    private int attach_num;
    private String desc_tag_text;
    private String desc_tag_color;
    private String time_text;
    private String time_color;
    private int camera_icon;
    /**
     * publishState is camelCase unlike the other fields, so its accessors are getPublishState and
     * setPublishState.
     */
    private String publishState;


    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getDirect() {
        return direct;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setPlay_button(int play_button) {
        this.play_button = play_button;
    }

    public int getPlay_button() {
        return play_button;
    }

    public int getTitle_tag_type() {
        return title_tag_type;
    }

    public void setTitle_tag_type(int title_tag_type) {
        this.title_tag_type = title_tag_type;
    }

    public String getTitle_tag_text() {
        return title_tag_text;
    }

    public void setTitle_tag_text(String title_tag_text) {
        this.title_tag_text = title_tag_text;
    }

    public String getTitle_tag_color() {
        return title_tag_color;
    }

    public void setTitle_tag_color(String title_tag_color) {
        this.title_tag_color = title_tag_color;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<InfoFlowEntity.AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<InfoFlowEntity.AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    public int getAttach_num() {
        return attach_num;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }


    public void setDesc_tag_text(String desc_tag_text) {
        this.desc_tag_text = desc_tag_text;
    }

    public String getDesc_tag_text() {
        return desc_tag_text;
    }

    public void setDesc_tag_color(String desc_tag_color) {
        this.desc_tag_color = desc_tag_color;
    }

    public String getDesc_tag_color() {
        return desc_tag_color;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_color(String time_color) {
        this.time_color = time_color;
    }

    public String getTime_color() {
        return time_color;
    }

    public void setCamera_icon(int camera_icon) {
        this.camera_icon = camera_icon;
    }

    public int getCamera_icon() {
        return camera_icon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    /**
     * Each attachment holds a url string plus int height and width, all zero or null until set.
     */
    public static class AttacheEntity implements Serializable {

        /**
         * The fixed serialVersionUID keeps previously serialized instances readable as long as the
         * field layout stays compatible; changing it breaks deserializing older data.
         */
        private static final long serialVersionUID = 5345258229705639011L;

        private String url;
        private int height;
        private int width;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }
}
