/*
 * Holds one entry of discovery data: ID, name, url, logo, cover, an owner type and ID pair, and
 * int flags for show model, ad, login need and tag display. It has no logic beyond plain getters
 * and setters.
 */
package com.talrotor.forum.entity.discover;

/**
 * 发现具体类型数据
 */
public class DiscoverDetailEntity {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors. Unset ints read 0 and unset strings read null.
     */
    int show_model;
    int id;
    String name;
    String url;
    String logo;
    /**
     * belong_type and belong_id are set separately. Nothing here keeps them consistent with each
     * other.
     */
    int belong_type;
    int belong_id;
    String cover;
    int is_ad;
    int is_need_login;
    int show_tag;

    public int getShow_tag() {
        return show_tag;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }


    public int getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(int is_need_login) {
        this.is_need_login = is_need_login;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public int getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(int belong_id) {
        this.belong_id = belong_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getShow_model() {
        return show_model;
    }

    public void setShow_model(int show_model) {
        this.show_model = show_model;
    }


    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }
}
