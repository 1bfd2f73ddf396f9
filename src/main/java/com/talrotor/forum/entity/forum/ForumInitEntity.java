package com.talrotor.forum.entity.forum;

import java.io.Serializable;

public class ForumInitEntity {

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

    }

}
