/*
 * Describes a module of image items with a title, a direct string, a show_title int and a list of
 * Item entries. Each Item holds author, avatar, image, a direct string, a separate user_direct
 * string and an int need_login. Both types are plain mutable beans without validation, and neither
 * implements Serializable.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPaiHotEntity {
    private String direct;
    private List<Item> items;
    /**
     * Unlike most sibling module classes, this one has no module-level need_login; that int exists
     * only on each Item.
     */
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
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
     * Each Item has two navigation strings, direct and user_direct, stored independently. Nothing
     * here chooses between them or falls back from one to the other when one is null.
     */
    public static class Item {
        private String author;
        private String avatar;
        private String direct;
        private String image;
        private int need_login;
        private String user_direct;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public String getUser_direct() {
            return user_direct;
        }

        public void setUser_direct(String user_direct) {
            this.user_direct = user_direct;
        }

    }

}
