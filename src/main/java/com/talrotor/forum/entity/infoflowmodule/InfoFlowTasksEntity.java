/*
 * Describes a tasks block: a header with direct, title, show_title and need_login, plus ItemsBean
 * entries that each carry direct, image, need_login and title. need_login sits on both the block
 * and each entry, and this code keeps the two values independent without combining them.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTasksEntity {
    private String direct;
    private List<ItemsBean> items;
    private int need_login;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    /**
     * Returns the stored list reference, so a caller that adds or removes entries changes this
     * entity directly.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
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
     * Entry type for items; its fields read null and 0 until a setter has been called.
     */
    public static class ItemsBean {
        private String direct;
        private String image;
        private int need_login;
        private String title;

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

    }

}
