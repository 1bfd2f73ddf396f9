/*
 * Wraps an int ret and a DataEntity. The DataEntity holds a list of HomeTopicData entries plus one
 * separate HomeTopicData in topic. DataEntity and HomeTopicData implement Serializable, but the
 * outer wrapper does not.
 */
package com.talrotor.forum.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeTopicEntity {
    private DataEntity data;
    private int ret;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * list and topic are independent fields. Nothing here requires topic to appear in the
         * list, or requires either of them to be non-null.
         */
        private List<HomeTopicData> list;
        private DataEntity.HomeTopicData topic;

        /**
         * Returns the stored list reference, so changes made through it are seen by this object.
         */
        public List<HomeTopicData> getList() {
            return list;
        }

        public void setList(List<HomeTopicData> list) {
            this.list = list;
        }

        public DataEntity.HomeTopicData getTopic() {
            return topic;
        }

        public void setTopic(DataEntity.HomeTopicData topic) {
            this.topic = topic;
        }

        public static class HomeTopicData implements Serializable {
            private static final long serialVersionUID = 1L;
            private String icon;
            private String id;
            /**
             * Kept as a String, so no numeric parsing or range check happens here. A caller that
             * needs a number must parse it and handle null or non-numeric text.
             */
            private String join_img_numStr;
            private String name;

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

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

    }

}
