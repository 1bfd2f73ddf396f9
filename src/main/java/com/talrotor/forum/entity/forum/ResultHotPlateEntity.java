package com.talrotor.forum.entity.forum;

import java.util.List;

public class ResultHotPlateEntity {

    private int ret;
    private String text;
    private HotPlateEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(HotPlateEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public HotPlateEntity getData() {
        return data;
    }

    public static class HotPlateEntity {
        /**
         * Either list is null until its setter runs; the two are independent, so one can be set
         * while the other stays null.
         */
        private List<AttentionEntity> attention;
        private List<RecommendEntity> recommend;

        public void setAttention(List<AttentionEntity> attention) {
            this.attention = attention;
        }

        public void setRecommend(List<RecommendEntity> recommend) {
            this.recommend = recommend;
        }

        public List<AttentionEntity> getAttention() {
            return attention;
        }

        public List<RecommendEntity> getRecommend() {
            return recommend;
        }

        /**
         * Same fields as AttentionEntity below, but a change to one class's fields does not carry
         * over to the other.
         */
        public static class RecommendEntity {

            private int fid;
            private String name;
            private String logo;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }

        public static class AttentionEntity {

            private int fid;
            private String name;
            private String logo;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
