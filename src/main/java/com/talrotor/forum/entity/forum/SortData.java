/*
 * Describes one sort/filter group: its kindid, sortid, a name and a list of options. Each option
 * repeats the kindid and sortid of its group, so it can be handled without a reference back to the
 * group. Nothing keeps those copies equal to the group's own values.
 */
package com.talrotor.forum.entity.forum;

import java.util.List;

public class SortData {
    private int kindid;
    private String name;
    /**
     * Named select like the boolean in DataEntity, yet it holds the option list. getSelect() on
     * the group returns a List, while isSelect() on an option returns a boolean.
     */
    private List<DataEntity> select;
    private int sortid;

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataEntity> getSelect() {
        return select;
    }

    public void setSelect(List<DataEntity> select) {
        this.select = select;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    /**
     * A selectable option. Its select flag starts false, and nothing here stops several options in
     * one group being true at once.
     */
    public static class DataEntity {
        private String content;
        private boolean select;
        /**
         * Copies of the owning group's ids. A caller that changes the group's kindid or sortid
         * must update these as well.
         */
        private int kindid;
        private int sortid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public int getSortid() {
            return sortid;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }

    }

}
