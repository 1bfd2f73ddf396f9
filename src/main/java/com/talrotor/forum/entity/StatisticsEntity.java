/*
 * Record persisted by greenDAO, whose annotation processor generates the DAO from these fields.
 */
package com.talrotor.forum.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一条统计记录：被查看的条目 id 和记录时间（毫秒），攒够后上传
 */
@Entity
public class StatisticsEntity {
    /**
     * Leave id null when inserting, and greenDAO assigns the next autoincrement key.
     */
    @Id(autoincrement = true)
    private Long id;
    private int item_id;
    private long timestamp;

    public StatisticsEntity() {
    }

    /**
     * Leaves id null, so an instance built here gets its key only when it is inserted.
     */
    public StatisticsEntity(int item_id, long timestamp) {
        this.item_id = item_id;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
