package com.talrotor.forum.entity.pai;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ImagePathEntity implements Serializable {
    private static final long serialVersionUID = 1L;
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

}
