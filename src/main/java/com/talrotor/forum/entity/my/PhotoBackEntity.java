/*
 * Pairs an int ret with a DataEntity that wraps a list of PhotoBackData and a share_txt String.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class PhotoBackEntity {
    private DataEntity data;
    private int ret;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so it needs no PhotoBackEntity instance; both members stay null until set.
     */
    public static class DataEntity {
        /**
         * The list reference is stored and returned as given, so edits made through it are visible
         * here.
         */
        private List<PhotoBackData> all_photos;
        private String share_txt;

        public List<PhotoBackData> getAll_photos() {
            return all_photos;
        }

        public void setAll_photos(List<PhotoBackData> all_photos) {
            this.all_photos = all_photos;
        }

        public String getShare_txt() {
            return share_txt;
        }

        public void setShare_txt(String share_txt) {
            this.share_txt = share_txt;
        }

    }

}
