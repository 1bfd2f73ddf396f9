/*
 * Holds one column's settings: its ID, name, type, display order, extra parameter string, top and
 * recommend flags, and delete flag. Two instances are equal when their col_id values match,
 * whatever their other fields hold. List lookups such as contains, indexOf and remove therefore
 * match columns by column ID alone.
 */
package com.talrotor.forum.entity.column;

public class ColumnEditEntity {
    /**
     * Values meant for col_type. Nothing in this class checks that col_type holds one of them, so
     * any int can be stored.
     */
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_INFO_FLOW = 2;
    public static final int TYPE_FORUM = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_PAI = 5;
    public static final int TYPE_FORUM_HOT = 6;
    public static final int TYPE_SPECIAL_TOPIC = 7;
    public static final int TYPE_WEB = 8;
    public static final int TYPE_ACTIVITY = 9;
    /**
     * Id is a row key kept apart from col_id. It stays null after the no-arg constructor until
     * setId runs, and equals and toString both ignore it.
     */
    private Long Id;//主键ID
    private int col_id;//栏目ID
    private String col_name;//栏目名
    private int col_type;//栏目的类型，见 TYPE_ 常量
    private int col_sort;//栏目的显示次序
    private String col_extra;//栏目参数
    /**
     * is_top and is_recommend are int flags, while is_delete is a boolean. Callers compare the
     * first two as numbers, not as true or false.
     */
    private int is_top;//是否置顶
    private int is_recommend;//是否推荐
    private boolean is_delete;//是否删除栏目

    public ColumnEditEntity() {
    }

    /**
     * Copies every argument as given, with no range or null checks. A null col_name or col_extra
     * is kept as null.
     */
    public ColumnEditEntity(Long id, int col_id, String col_name, int col_type, int col_sort, String col_extra, int is_top, int is_recommend, boolean is_delete) {
        this.Id = id;
        this.col_id = col_id;
        this.col_name = col_name;
        this.col_type = col_type;
        this.col_sort = col_sort;
        this.col_extra = col_extra;
        this.is_top = is_top;
        this.is_recommend = is_recommend;
        this.is_delete = is_delete;
    }

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }

    public int getCol_sort() {
        return col_sort;
    }

    public void setCol_sort(int col_sort) {
        this.col_sort = col_sort;
    }

    public String getCol_extra() {
        return col_extra;
    }

    public void setCol_extra(String col_extra) {
        this.col_extra = col_extra;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Returns the same field as getIs_delete, so either name gives the same answer.
     */
    public boolean is_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Only col_id is compared. For example, col_id 3 named "A" equals col_id 3 named "B". A null
     * or non-ColumnEditEntity argument fails instanceof and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ColumnEditEntity) {
            return ((ColumnEditEntity) obj).getCol_id() == this.getCol_id();
        } else {
            return false;
        }
    }

    /**
     * Prints every field except Id, so two objects whose only difference is Id print the same
     * text.
     */
    @Override
    public String toString() {
        return "ColumnEditEntity{" +
                "col_id=" + col_id +
                ", col_name='" + col_name + '\'' +
                ", col_type=" + col_type +
                ", col_sort=" + col_sort +
                ", col_extra='" + col_extra + '\'' +
                ", is_top=" + is_top +
                ", is_recommend=" + is_recommend +
                ", is_delete=" + is_delete +
                '}';
    }


    public boolean getIs_delete() {
        return this.is_delete;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }
}
