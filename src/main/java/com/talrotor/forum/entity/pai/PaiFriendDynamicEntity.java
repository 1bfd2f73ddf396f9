/*
 * Wraps an int ret and a DataEntity that combines an int have_follows, a list of InfoFlowPaiEntity
 * items and a list of CommonUserEntity users named list_care.
 */
package com.talrotor.forum.entity.pai;

import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import java.util.List;

public class PaiFriendDynamicEntity {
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

    public static class DataEntity {
        /**
         * have_follows is independent of list_care and the two are not kept consistent, so an
         * empty list_care does not imply 0.
         */
        private int have_follows;
        /**
         * Both lists are stored by reference with no copy and stay null when they are not set.
         */
        private List<InfoFlowPaiEntity> list;
        private List<CommonUserEntity> list_care;

        public int getHave_follows() {
            return have_follows;
        }

        public void setHave_follows(int have_follows) {
            this.have_follows = have_follows;
        }

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public List<CommonUserEntity> getList_care() {
            return list_care;
        }

        public void setList_care(List<CommonUserEntity> list_care) {
            this.list_care = list_care;
        }

    }

}
