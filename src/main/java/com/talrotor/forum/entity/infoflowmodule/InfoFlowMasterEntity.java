/*
 * Describes a user-list module as a title, a direct string, two int flags and a list of ItemsBean
 * entries. Each entry holds an avatar, a username, a user_id, a direct string, an int need_login
 * and a boolean follow. Both types are plain mutable beans, and neither implements Serializable.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowMasterEntity {
    private String direct;
    private List<ItemsBean> items;
    /**
     * need_login and show_title are ints defaulting to 0, and any value set is stored unchanged.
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
     * Returns the stored list reference, so callers see and cause changes through it. It is null
     * until setItems runs.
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
        private String avatar;
        private String direct;
        private int need_login;
        /**
         * user_id is an int, so 0 is both the default and an accepted value. This class cannot
         * tell an unset id from a zero one.
         */
        private int user_id;
        private String username;
        /**
         * follow is a boolean that defaults to false, unlike the int flags beside it. setFollow
         * replaces it with no other side effect, so no count or list elsewhere changes with it.
         */
        private boolean follow;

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

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Uses the is-prefix getter form for a boolean, so under JavaBeans naming the property is
         * named follow.
         */
        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

    }

}
