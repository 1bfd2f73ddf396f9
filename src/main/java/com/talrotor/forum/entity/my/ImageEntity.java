/*
 * Stores one local image row in a greenDAO table, keyed by an auto-assigned id and tied to its
 * draft through draftId. A row keeps two locations, imageUrl and serverUrl, plus an int status.
 * Serializable lets rows travel as a whole object.
 */
package com.talrotor.forum.entity.my;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 草稿里的一张图片（本地数据库保存），draftId 指向所属草稿
 */
@Entity
public class ImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Leave id null on insert so greenDAO assigns the next key; once set, the same id makes an
     * insert-or-replace overwrite that row.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Boxed Long, so a row can exist with no draft link (null); lookups by draft match against
     * MyDraftEntity ids.
     */
    private Long draftId;
    private String imageUrl;
    private String serverUrl;//上传后的地址，未上传为空
    private int status;

    public ImageEntity() {
    }

    /**
     * Leaves id null, which is the state greenDAO needs to give a new row its auto-increment key
     * on insert.
     */
    public ImageEntity(Long draftId, String imageUrl, String serverUrl, int status) {
        this.draftId = draftId;
        this.imageUrl = imageUrl;
        this.serverUrl = serverUrl;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
