/*
 * View-history entry persisted by greenDAO and also Serializable. It holds content text, like and
 * reply counters, side_id, a time string, a type code, and the user_name and uid.
 */
package com.talrotor.forum.entity;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ViewHistoryItemEntity implements Serializable {
    /**
     * Kept at 1 so that serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null before insert; greenDAO then assigns the autoincrement key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    /**
     * The counters are plain ints with no lower bound enforced. The reply counter's accessors are
     * getNum_replay and setNum_replay.
     */
    private int num_like;
    private int num_replay;
    private int side_id;
    /**
     * time is a String, so sorting entries by it compares text, not points in time.
     */
    private String time;
    private int type;
    private String user_name;
    private int uid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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
