/*
 * Holds an int ret, a text string and a list of DataEntity groups, each pairing a dateline string
 * with a list of AttachesEntity.
 */
package com.talrotor.forum.entity.pai;

import com.talrotor.forum.entity.AttachesEntity;
import java.io.Serializable;
import java.util.List;

public class UserAlbumEntity {
    private List<DataEntity> data;
    private int ret;
    private String text;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Serializable while the outer UserAlbumEntity is not, so only single groups can be
     * serialized. Java serialization also writes the attaches list, which fails unless that list
     * and each AttachesEntity are serializable.
     */
    public static class DataEntity implements Serializable {
        private List<AttachesEntity> attaches;
        private String dateline;

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

    }

}
