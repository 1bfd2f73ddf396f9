/*
 * Holds two topic lists, hot and recently, under an int ret. Both item types are empty subclasses
 * of PaiPublishChooseTopicAdapterEntity, so each item has an icon, introduce text, name and type.
 * Items from either list can therefore be handled through the base type.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class Pai_Publish_ChooseTopic_DefaultEntity {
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

    public static class DataEntity {
        private List<DataEntity.HotEntity> hot;
        private List<DataEntity.RecentlyEntity> recently;

        public List<DataEntity.HotEntity> getHot() {
            return hot;
        }

        public void setHot(List<DataEntity.HotEntity> hot) {
            this.hot = hot;
        }

        public List<DataEntity.RecentlyEntity> getRecently() {
            return recently;
        }

        public void setRecently(List<DataEntity.RecentlyEntity> recently) {
            this.recently = recently;
        }

        /**
         * Adds no members; it only gives the hot list a distinct element type.
         */
        public static class HotEntity extends PaiPublishChooseTopicAdapterEntity {
        }

        public static class RecentlyEntity extends PaiPublishChooseTopicAdapterEntity {
        }

    }

}
