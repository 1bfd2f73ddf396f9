/*
 * Holds one topic choice made of an icon, an introduce text, a name and an int type.
 * Pai_Publish_ChooseTopic_DefaultEntity's HotEntity and RecentlyEntity extend it without adding
 * members, so they inherit exactly these fields.
 */
package com.talrotor.forum.entity.pai;


public class PaiPublishChooseTopicAdapterEntity {
    private String icon;
    private String introduce;
    private String name;
    /**
     * A primitive, so it reads 0 until setType is called.
     */
    private int type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
