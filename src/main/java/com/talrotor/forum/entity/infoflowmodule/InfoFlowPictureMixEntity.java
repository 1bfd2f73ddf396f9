/*
 * Holds a block with a title, display flags, a style number and a list of ItemsBean entries. Each
 * entry carries its own id, text, icon, direct and flags. The outer class returns every field as
 * stored, so its title, direct and items can come back null. ItemsBean differs: getTitle, getIcon,
 * getDirect and getDesc swap a null field for the empty string, while its setters still store null
 * as given. need_login appears at both levels, and the two values are independent of each other.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;


public class InfoFlowPictureMixEntity {

    private String title;
    private int show_title;
    private String direct;
    private int style;
    private int need_login;
    /**
     * items is kept by reference and may be null until set; the outer getters apply no null guard,
     * unlike the ItemsBean string getters.
     */
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Only the four String getters in this class guard against null; the int fields id,
     * need_login, advert_id and subscript default to zero.
     */
    public static class ItemsBean {
        private String desc;
        private int id;
        private String title;
        private String icon;
        private String direct;
        private int need_login;
        private int advert_id;
        private int subscript;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            // After setTitle(null), getTitle() returns the empty string, so getTitle().length()
            // yields 0 instead of throwing; the stored field itself stays null.
            if (title != null) {
                return title;
            } else {
                return "";
            }
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            // The same null-to-empty rule as getTitle applies, so callers can pass the result on
            // without a null check.
            if (icon != null) {
                return icon;
            } else {
                return "";
            }
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDirect() {
            // direct gets the same null-to-empty treatment here, unlike the outer class's
            // getDirect, which returns null when unset.
            if (direct != null) {
                return direct;
            } else {
                return "";
            }
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getAdvert_id() {
            return advert_id;
        }

        public void setAdvert_id(int advert_id) {
            this.advert_id = advert_id;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public String getDesc() {
            // desc also falls back to the empty string, so all four String getters of an item
            // behave alike.
            if (desc != null) {
                return desc;
            } else {
                return "";
            }
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
