/*
 * Holds a response made of an int ret, a text string and a data object. The data object groups an
 * info block, a list of InfoFlowEntity items, a share block, a tag list and a last_time number.
 * All nested types are plain mutable beans that store and return exactly what they are given, with
 * no copying or checks. The data object and everything it holds implement Serializable. The outer
 * wrapper does not, so only the data part can go through Java serialization.
 */
package com.talrotor.forum.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeSpecialTopicEntity {
    /**
     * Null until setData runs, so a caller chaining getData().getList() must handle a null data
     * object and a null list.
     */
    private HomeSpecialTopicData data;
    private int ret;
    private String text;

    public HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Serializing this object also serializes info, list, share and tag. That works because
     * InfoFlowEntity, HomeSubjectShareEntity and the nested info and tag types all implement
     * Serializable. A new field of a non-serializable type here would make serialization throw
     * NotSerializableException.
     */
    public static class HomeSpecialTopicData implements Serializable {
        /**
         * Changing this value makes instances serialized under 1L fail to deserialize with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        private HomeSpecialTopicData.HomeSpecialTopicInfo info;
        /**
         * last_time is an int, so it cannot hold a value above 2,147,483,647.
         */
        private int last_time;
        private List<InfoFlowEntity> list;
        private HomeSubjectShareEntity share;
        private List<HomeSpecialTopicTag> tag;

        public HomeSpecialTopicData.HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicData.HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this object.
         */
        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public void setShare(HomeSubjectShareEntity share) {
            this.share = share;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public static class HomeSpecialTopicInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            private String cover;
            /**
             * cover_h and cover_w are independent ints that default to 0, and nothing here keeps
             * them consistent with cover. A caller dividing one by the other must guard against 0.
             */
            private int cover_h;
            private int cover_w;
            private String desc;
            private String name;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

        public static class HomeSpecialTopicTag implements Serializable {
            private static final long serialVersionUID = 1L;
            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

        }

    }

}
