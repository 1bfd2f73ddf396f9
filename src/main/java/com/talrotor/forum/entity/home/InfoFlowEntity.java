/*
 * Holds one Serializable record of ints and strings with plain accessors, and nests AttacheEntity
 * for a url with an int width and height. HomeSpecialTopicData keeps a list of these records in
 * its list field. This class and every field type must therefore stay serializable for that
 * container to serialize.
 */
package com.talrotor.forum.entity.home;

import java.io.Serializable;

public class InfoFlowEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Int identifiers default to 0 when never set. A 0 advert_id or uqid therefore cannot be told
     * apart from an unset one by this class alone.
     */
    private int advert_id;
    private String direct_url;
    private int is_skip;
    private int show_mode;
    private String title;
    /**
     * to_id is a String while to_type is an int. Both are stored exactly as given, with no
     * validation and no check that they agree with to_url or direct_url.
     */
    private String to_id;
    private int to_type;
    private String to_url;
    private int uqid;

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public int getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(int is_skip) {
        this.is_skip = is_skip;
    }

    public int getShow_mode() {
        return show_mode;
    }

    public void setShow_mode(int show_mode) {
        this.show_mode = show_mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getUqid() {
        return uqid;
    }

    public void setUqid(int uqid) {
        this.uqid = uqid;
    }

    /**
     * AttacheEntity has its own serialVersionUID, and its width and height default to 0 until set.
     * Code that computes width / height must guard a zero height, for example 0 when height was
     * never set.
     */
    public static class AttacheEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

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
