/*
 * Serves as a base bean with icon, id, name and num_str Strings and an int type. The two nested
 * topic classes in PaiMyTopicActivityEntity extend it without changes, so any edit here reaches
 * both of them.
 */
package com.talrotor.forum.entity.pai;


public class PaiMyTopicActivity_AdapterEntity {
    private String icon;
    private String id;
    private String name;
    /**
     * num_str is a String that is stored as given, not a count to calculate with.
     */
    private String num_str;
    /**
     * type is an int with no values defined here, and an unset type reads as 0.
     */
    private int type;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
