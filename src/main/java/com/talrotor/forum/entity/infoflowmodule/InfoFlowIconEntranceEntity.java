/*
 * Describes an icon grid module: a style int, a per-row count, a row count, title fields and a
 * list of Item entries. Each Item holds direct, icon, id, title and int flags. Both types are
 * plain mutable beans that store exactly what they are given, and neither implements Serializable.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowIconEntranceEntity {
    /**
     * icon_style is an int with no range check, and it defaults to 0 when unset.
     */
    private int icon_style;
    /**
     * item_per_row and row_num are independent ints, and nothing here ties them to items.size().
     * With 3 per row and 2 rows a caller may lay out 6 cells while the list holds more or fewer.
     * Both default to 0, so a caller dividing by item_per_row must guard that case.
     */
    private int item_per_row;
    private List<Item> items;
    private int row_num;
    private int show_title;
    private String title;

    public int getIcon_style() {
        return icon_style;
    }

    public void setIcon_style(int icon_style) {
        this.icon_style = icon_style;
    }

    public int getItem_per_row() {
        return item_per_row;
    }

    public void setItem_per_row(int item_per_row) {
        this.item_per_row = item_per_row;
    }

    /**
     * Returns the stored list itself, null until setItems runs.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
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

    public static class Item {
        private String direct;
        private String icon;
        private int id;
        /**
         * need_login and subscript are per-item ints that default to 0. Nothing at the module
         * level overrides them.
         */
        private int need_login;
        private int subscript;
        private String title;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
