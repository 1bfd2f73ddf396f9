/*
 * Stores one media item in a local greenDAO table: its type, pixel size, url, list position, a uid
 * and two nullable Long links, itemId and ownerId. Because greenDAO maps each field to a column,
 * adding, removing or retyping a field changes the table layout.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ForumQiNiuKeyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Autoincrement ids must be a boxed Long left null on insert, so that the database assigns the
     * next value.
     */
    @Id(autoincrement = true)
    private Long id;
    private int height;
    /**
     * position is an int that defaults to 0, so an unset position sorts the same as the first
     * slot.
     */
    private int position;
    private int type;
    private String url;
    private int width;
    /**
     * itemId and ownerId are boxed Longs, so unlike the int fields they can be null when unset.
     * Unbox them only after a null check.
     */
    private Long itemId;
    private String uid;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }



    private Long ownerId;

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
