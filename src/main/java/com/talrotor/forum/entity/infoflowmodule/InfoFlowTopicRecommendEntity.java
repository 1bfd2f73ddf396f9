/*
 * Holds a recommended-topics block: header fields direct, title, show_title and show_layer, plus
 * ItemsBean entries with desc, direct, image, name and need_login. Among the shown blocks only
 * this one has show_layer, and like the other ints it reads 0 when never set. Every field is a
 * plain mutable value with a getter and setter and no checks.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTopicRecommendEntity {
    private String direct;
    private List<ItemsBean> items;
    /**
     * Int with no range check; any value, including a negative one, is stored as given.
     */
    private int show_layer;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getShow_layer() {
        return show_layer;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Topic entry type; it differs from the section-recommend entry only by the extra desc string.
     */
    public static class ItemsBean {
        private String desc;
        private String direct;
        private String image;
        private String name;
        private int need_login;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

    }

}
