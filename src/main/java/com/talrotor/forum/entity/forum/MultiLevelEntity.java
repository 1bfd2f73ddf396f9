/*
 * Builds a tree of options of any depth, where each node carries display text, a select flag and
 * its own child nodes.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class MultiLevelEntity implements Serializable {
    /**
     * Stays null on a leaf whose children were never set, so recursive walks must test for null as
     * well as for an empty list. The getter returns this same list, not a copy.
     */
    private List<MultiLevelEntity> children;
    private String content;
    private boolean select;

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }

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

}
