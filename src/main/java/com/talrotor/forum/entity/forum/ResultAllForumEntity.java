package com.talrotor.forum.entity.forum;

import java.util.List;

public class ResultAllForumEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ForumsEntity> forums;

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        public List<ForumsEntity> getForums() {
            return forums;
        }

        /**
         * Each ForumsEntity holds its own isSelected flag, so marking one entry true and the rest
         * false touches only those entries' fields.
         */
        public static class ForumsEntity {

            private int fid;
            private String name;
            private int showextra;
            private List<SubforumEntity> subforum;
            /**
             * Starts false on every new instance, so a freshly built list has nothing selected
             * until setIsSelected(true) is called on an entry.
             */
            private boolean isSelected=false;

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public int getShowextra() {
                return showextra;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * The setter is named setIsSelected while the getter is isSelected(), so a rename of
             * the field has to keep both names in step by hand.
             */
            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public static class SubforumEntity {

                /**
                 * Unlike ForumsEntity.fid, which is an int, this fid is a String, so matching a
                 * subforum to a forum id needs a conversion. For example, String.valueOf(12)
                 * equals "12", but comparing an Integer 12 with "12" through equals is false.
                 */
                private String fid;
                private String name;
                private String logo;
                private int isfavor;
                /**
                 * favors is a String, not a number, so any numeric use needs parsing first.
                 */
                private String favors;
                /**
                 * is_sort, default_order and is_skip are ints left at 0 unless set; the code here
                 * attaches no meaning to their values.
                 */
                private int is_sort;
                private int default_order;
                private ThemeTypeEntity type;
                private String url;
                private int is_skip;

                public int getIs_skip() {
                    return is_skip;
                }

                public void setIs_skip(int is_skip) {
                    this.is_skip = is_skip;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(int default_order) {
                    this.default_order = default_order;
                }

                public int getIs_sort() {
                    return is_sort;
                }

                public void setIs_sort(int is_sort) {
                    this.is_sort = is_sort;
                }

                public ThemeTypeEntity getType() {
                    return type;
                }

                public void setType(ThemeTypeEntity type) {
                    this.type = type;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public void setFavors(String favors) {
                    this.favors = favors;
                }

                public String getFid() {
                    return fid;
                }

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public String getFavors() {
                    return favors;
                }
            }
        }
    }
}
