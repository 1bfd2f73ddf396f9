/*
 * Describes a form of typed input fields for one sortid, with a name. Each DataBean entry gives a
 * field's name, identifier, type, description, maximum length and required flag, and may carry a
 * tree of choices. Every level implements Serializable, so the whole structure, including nested
 * MultiLevelEntity trees, can be passed on as one object.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortTypeEntity implements Serializable {
    /**
     * Fixed at 1 so that adding fields does not change the stream identity of this class.
     */
    private static final long serialVersionUID = 1L;
    private List<DataBean> data;
    private int sortid;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    /**
     * One form field. Apart from the option tree, its values are kept exactly as given, with no
     * checks.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String desc;
        private String identifier;
        private int kindid;
        /**
         * Kept as a String, so enforcing it means parsing it first: Integer.parseInt("20") gives a
         * 20-character limit. A null or non-numeric value makes parseInt throw.
         */
        private String maxlength;
        private String name;
        /**
         * An int flag rather than a boolean; when it was never set it reads as 0.
         */
        private int required;
        private String type;
        /**
         * Holds a tree of choices built from MultiLevelEntity nodes. It stays null for fields that
         * were given no choices.
         */
        private List<MultiLevelEntity> select;

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public void setMaxlength(String maxlength) {
            this.maxlength = maxlength;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }


    /**
     * Declared after the nested class but still an ordinary field of the outer object, next to
     * data and sortid.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
