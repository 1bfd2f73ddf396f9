/*
 * Models a text-entrance block made of a title, a show_title int and a list of Item rows. Each
 * Item carries desc, direct, id, need_login, subscript and title; the block itself has no direct
 * field, so navigation data sits only on its rows.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTxtEntranceEntity {
    /**
     * Null until setItems runs; getItems returns this same reference without copying.
     */
    private List<Item> items;
    private int show_title;
    private String title;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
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
     * Row type; id is an int here, so the default 0 cannot be told apart from a real id of 0 by
     * this class alone.
     */
    public static class Item {
        private String desc;
        private String direct;
        private int id;
        private int need_login;
        private int subscript;
        private String title;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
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

    }

}
