/*
 * Holds an int ret and a list of DataEntity topics, each with icon, id, name and num_str Strings
 * and an int is_followed. DataEntity has the same Strings as PaiMyTopicActivity_AdapterEntity but
 * does not extend it, so converting between the two means copying field by field.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class PaiNewTopicEntity {
    private List<DataEntity> data;
    private int ret;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity {
        private String icon;
        private String id;
        /**
         * setIs_followed changes the entry in place, so a list shared with other code sees the
         * update.
         */
        private int is_followed;
        private String name;
        private String num_str;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

    }

}
