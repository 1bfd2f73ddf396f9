/*
 * Wraps a topic search result as an int ret and a list of DataEntity rows, each with an icon, a
 * String id, an introduce text and a name. It differs from Pai_Publish_SearchTopicEntity only in
 * that its rows carry an id.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class PaiSearchTopicEntity {
    /**
     * Null until setData is called. getData returns the stored list itself, not a copy.
     */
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

    /**
     * The row fields are all Strings that stay null until set; nothing here checks that id is
     * present.
     */
    public static class DataEntity {
        private String icon;
        private String id;
        private String introduce;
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

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
