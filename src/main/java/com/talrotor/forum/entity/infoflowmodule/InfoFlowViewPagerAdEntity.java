/*
 * Holds a paged ad block: an int type and a list of Item entries, each with advert_show, direct,
 * id, image, need_login and title. Unlike most sibling blocks it has no title or show_title of its
 * own; only its entries carry text.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowViewPagerAdEntity {
    private List<Item> items;
    /**
     * Int with no range check; unset instances read 0.
     */
    private int type;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Entry type; nested static so it is created without a block instance.
     */
    public static class Item {
        private int advert_show;
        private String direct;
        /**
         * String id, so equality checks need equals rather than ==.
         */
        private String id;
        private String image;
        private int need_login;
        private String title;

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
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
