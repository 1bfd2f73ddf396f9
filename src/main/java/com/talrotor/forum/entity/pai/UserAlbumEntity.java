package com.talrotor.forum.entity.pai;

import com.talrotor.forum.entity.AttachesEntity;
import java.util.List;

public class UserAlbumEntity {

    public static class DataEntity {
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
