/*
 * Holds one piece of album body rich text as a content string, a direct string and a side_id, with
 * plain getters and setters and no other logic.
 */
package com.talrotor.forum.entity;

/**
 * 相册正文富文本
 */

public class AlbumContentEntity {
    /* {"content":"","direct":""}*/
    private String content;
    private String direct;

    private int side_id;

    /**
     * The constructor fills only content and side_id, so direct stays null until setDirect is
     * called, and getDirect returns that null rather than an empty string.
     */
    public AlbumContentEntity(String content, int side_id) {
        this.content = content;
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
