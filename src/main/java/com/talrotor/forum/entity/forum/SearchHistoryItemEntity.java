/*
 * Stores search keywords per uid in a greenDAO table. Each saved search is one row, and no field
 * is marked unique, so the same keyword for the same uid can be stored more than once.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchHistoryItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted; greenDAO then fills in the next autoincrement value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String keyword;
    private int uid;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
