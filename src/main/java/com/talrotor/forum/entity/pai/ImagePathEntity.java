/*
 * Stores an image path as a greenDAO entity, keyed by an auto-increment Long id and carrying two
 * Long links, paiPublish and publishId.
 */
package com.talrotor.forum.entity.pai;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ImagePathEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is a boxed Long so that an unsaved row can hold null and greenDAO can assign the next
     * id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String path;
    private Long paiPublish;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getPaiPublish() {
        return paiPublish;
    }

    public void setPaiPublish(Long paiPublish) {
        this.paiPublish = paiPublish;
    }


    /**
     * publishId and paiPublish are both nullable Longs, and this class does not keep them in step.
     */
    private Long publishId;

    public Long getPublishId() {
        return publishId;
    }

    public void setPublishId(Long publishId) {
        this.publishId = publishId;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
