/*
 * Holds one level entry: its title, desc, link, rank, level number and levelname. Nothing ties
 * levelname to level, so they can disagree.
 */
package com.talrotor.forum.entity.gold;


public class AffairEntity {
    private String desc;
    /**
     * level and rank are primitive ints that default to 0, so a missing value cannot be told apart
     * from an explicit 0.
     */
    private int level;
    private String levelname;
    private String link;
    private int rank;
    private String title;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
