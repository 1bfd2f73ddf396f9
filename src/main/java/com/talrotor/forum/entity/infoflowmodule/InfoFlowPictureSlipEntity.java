/*
 * Describes a sliding picture module as a title, a direct string, three int flags and a list of
 * ItemsBean entries. Each entry holds direct, icon, id, title and int flags. Both types are plain
 * mutable beans that store exactly what they are given, and neither implements Serializable.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPictureSlipEntity {
    private String direct;
    private List<ItemsBean> items;
    private int need_login;
    /**
     * show_layer is an extra int flag that InfoFlowCardEntity lacks; apart from it, the
     * module-level fields match that class. It defaults to 0 and accepts any value.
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
     * Returns the stored list reference, so changes through it are seen by this object. It is null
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
     * ItemsBean matches InfoFlowIconEntranceEntity.Item field for field, yet the two are separate
     * classes. An instance of one cannot be passed where the other is expected, and a change to
     * one is not mirrored in the other.
     */
    public static class ItemsBean {
        private String direct;
        private String icon;
        private int id;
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
