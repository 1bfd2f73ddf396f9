/*
 * Holds a special block whose entries reuse the shared ModuleItemEntity type, so each entry is a
 * type, line and untyped data triple rather than a dedicated row class. The header adds id,
 * need_login, title and a title tag made of text and color strings.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

public class InfoFlowSpecialEntity {
    private String direct;
    /**
     * Kept as a String, unlike the int ids of several sibling entities, so comparisons need equals
     * rather than ==.
     */
    private String id;
    private List<ModuleItemEntity> items;
    private int need_login;
    private String title;
    private String title_tag_color;
    private String title_tag_text;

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

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_tag_color() {
        return title_tag_color;
    }

    public void setTitle_tag_color(String title_tag_color) {
        this.title_tag_color = title_tag_color;
    }

    public String getTitle_tag_text() {
        return title_tag_text;
    }

    public void setTitle_tag_text(String title_tag_text) {
        this.title_tag_text = title_tag_text;
    }

}
