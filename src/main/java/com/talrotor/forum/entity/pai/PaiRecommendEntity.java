/*
 * Models a recommendation payload as a tree of plain holders. The outer object carries an int ret
 * and one DataEntity, and DataEntity groups four lists plus a boolean flag. Three lists use their
 * own nested item types, while list reuses InfoFlowPaiEntity from the info-flow module. No method
 * does more than read or store a field, so nothing here validates, copies or orders the data, and
 * setters keep the caller's references.
 */
package com.talrotor.forum.entity.pai;

import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import java.util.List;

public class PaiRecommendEntity {
    /**
     * Null until setData runs, so a caller reading getData().getList() must check both levels for
     * null.
     */
    private DataEntity data;
    /**
     * Defaults to 0 when never set; the value is stored as given with no check.
     */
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

    /**
     * Static nested, so it can be created without an outer PaiRecommendEntity instance. Each list
     * field stays null, not empty, until its setter is called.
     */
    public static class DataEntity {
        private List<DataEntity.BarEntity> bar;
        private List<InfoFlowPaiEntity> list;
        private List<DataEntity.TopAdEntity> top_ad;
        private List<DataEntity.TopicsEntity> topics;
        /**
         * A primitive boolean, so a missing value reads as false rather than null.
         */
        private boolean close_topics_cover;

        public List<DataEntity.BarEntity> getBar() {
            return bar;
        }

        public void setBar(List<DataEntity.BarEntity> bar) {
            this.bar = bar;
        }

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public List<DataEntity.TopAdEntity> getTop_ad() {
            return top_ad;
        }

        /**
         * Stores the list reference itself, so later changes the caller makes to that list show
         * through getTop_ad.
         */
        public void setTop_ad(List<DataEntity.TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public List<DataEntity.TopicsEntity> getTopics() {
            return topics;
        }

        public void setTopics(List<DataEntity.TopicsEntity> topics) {
            this.topics = topics;
        }

        public boolean isClose_topics_cover() {
            return close_topics_cover;
        }

        public void setClose_topics_cover(boolean close_topics_cover) {
            this.close_topics_cover = close_topics_cover;
        }

        /**
         * Item type of the bar list: cover, id and nickname are all Strings, stored without
         * parsing.
         */
        public static class BarEntity {
            private String cover;
            private String id;
            private String nickname;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

        }

        /**
         * Item type of top_ad. ad_type and is_ad are ints that default to 0, while bbs_tid and
         * tag_id are kept as Strings.
         */
        public static class TopAdEntity {
            private int ad_type;
            private String bbs_tid;
            private int is_ad;
            private String tag_id;
            private String tag_img;
            private String url;

            public int getAd_type() {
                return ad_type;
            }

            public void setAd_type(int ad_type) {
                this.ad_type = ad_type;
            }

            public String getBbs_tid() {
                return bbs_tid;
            }

            public void setBbs_tid(String bbs_tid) {
                this.bbs_tid = bbs_tid;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_img() {
                return tag_img;
            }

            public void setTag_img(String tag_img) {
                this.tag_img = tag_img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * Item type of topics. All four fields, including id and num_str_short, are Strings stored
         * unchanged, so any numeric use needs parsing first.
         */
        public static class TopicsEntity {
            private String banner;
            private String id;
            private String name;
            private String num_str_short;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum_str_short() {
                return num_str_short;
            }

            public void setNum_str_short(String num_str_short) {
                this.num_str_short = num_str_short;
            }

        }

    }

}
