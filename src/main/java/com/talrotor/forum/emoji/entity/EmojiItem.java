/*
 * Holder for one emoji entry. All three values are set only in the constructor, and there are no
 * setters.
 */
package com.talrotor.forum.emoji.entity;

/**
 * 一个表情：图片资源、类型、名称（如 "[微笑]"，删除键为 "delete:"）
 */
public class EmojiItem {

    private int resId;
    private int type;
    private String name;

    public EmojiItem(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
