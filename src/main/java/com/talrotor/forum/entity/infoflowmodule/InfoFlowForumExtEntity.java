/*
 * Carries one forum's data as a mutable bean: an int fid, name and logo strings, int counters and
 * flags, a ThemeTypeEntity, and two lists. Every accessor reads or writes its field directly with
 * no checks, so the lists and the ThemeTypeEntity are stored and returned by reference. Callers
 * therefore share any later change to them. Object fields stay null and int fields stay zero until
 * set.
 */
package com.talrotor.forum.entity.infoflowmodule;

import com.talrotor.forum.entity.forum.ForumPlateFilterEntity;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

public class InfoFlowForumExtEntity {



    private int fid;
    private String name;
    private String logo;
    /**
     * isfavor and is_sort are int rather than boolean, so any number set, such as 2 or -1, reaches
     * callers unchanged; nothing here narrows them to 0 or 1.
     */
    private int isfavor;
    private int favors;
    private int is_sort;
    private ThemeTypeEntity type;
    private List<String> tabsetting;
    /**
     * sort holds ForumPlateFilterEntity objects while is_sort is a separate int, and the class
     * never ties the flag to whether the list is null or empty.
     */
    private List<ForumPlateFilterEntity> sort;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public int getFavors() {
        return favors;
    }

    public void setFavors(int favors) {
        this.favors = favors;
    }

    public List<String> getTabsetting() {
        return tabsetting;
    }

    public void setTabsetting(List<String> tabsetting) {
        this.tabsetting = tabsetting;
    }

    public int getIs_sort() {
        return is_sort;
    }

    public void setIs_sort(int is_sort) {
        this.is_sort = is_sort;
    }

    public List<ForumPlateFilterEntity> getSort() {
        return sort;
    }

    public void setSort(List<ForumPlateFilterEntity> sort) {
        this.sort = sort;
    }

    public ThemeTypeEntity getType() {
        return type;
    }

    public void setType(ThemeTypeEntity type) {
        this.type = type;
    }

}
