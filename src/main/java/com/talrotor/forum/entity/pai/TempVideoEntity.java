/*
 * Stores a single video id string as a greenDAO table row, keyed by a Long that greenDAO assigns
 * on insert.
 */
package com.talrotor.forum.entity.pai;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TempVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Long, so null can stand for a row not yet inserted, leaving greenDAO to pick the
     * key.
     */
    @Id(autoincrement = true)
    private Long id;


    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
