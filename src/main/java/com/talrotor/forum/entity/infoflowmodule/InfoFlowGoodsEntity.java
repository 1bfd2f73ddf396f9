/*
 * Describes a goods module as a title, a direct string, two int flags and a list of ItemsBean
 * entries. Each entry carries an image, a title, a price, a tag text with a tag color, and its own
 * direct and need_login. Both types are plain mutable beans with no validation, and neither
 * implements Serializable.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowGoodsEntity {
    private String direct;
    private List<ItemsBean> items;
    /**
     * need_login and show_title are ints that default to 0, and any value set is kept unchanged.
     */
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
     * Returns the stored list reference, null until setItems runs, so callers must check it before
     * iterating.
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

    public static class ItemsBean {
        private String direct;
        private String image;
        private int need_login;
        /**
         * price is a String, so no numeric parsing, rounding or currency handling happens here. A
         * caller adding prices, for example "9.90" and "5.10", must parse each one and handle
         * null.
         */
        private String price;
        /**
         * tag_color is kept as plain text with no format check. Any parsing of it into a color
         * happens outside this class and must cope with null.
         */
        private String tag_color;
        private String tag_text;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
