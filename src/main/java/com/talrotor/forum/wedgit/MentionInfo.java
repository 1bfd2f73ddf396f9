/*
 * Value object for one @-mention. getShowText joins the prefix and name into the text shown, and
 * setUserId also derives the numeric position from the id.
 */
package com.talrotor.forum.wedgit;

/**
 * 输入框里的一个 @ 用户：前缀（"@"）、名字和用户 id（position 为数字 id）。
 */
public class MentionInfo {
    private String prefix = "";
    private String name = "";
    private int position;
    private String userId;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        try {
            // Sets position from a numeric id, e.g. "123" gives 123. For "abc" or null, parseInt
            // throws and position keeps its previous value.
            this.position = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            // 非数字 id 只保留字符串
        }
    }

    /** 在输入框里显示的文字，如 "@张三"。 */
    public String getShowText() {
        // A null prefix or name counts as empty text.
        return (prefix == null ? "" : prefix) + (name == null ? "" : name);
    }
}
