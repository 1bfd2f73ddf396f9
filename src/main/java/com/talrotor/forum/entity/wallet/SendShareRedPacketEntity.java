/*
 * Response after sending a share red packet: a ret code plus a DataEntity holding an int order_id
 * and a PaiRedPackageEntity pkg.
 */
package com.talrotor.forum.entity.wallet;

import com.talrotor.forum.entity.pai.newpai.PaiRedPackageEntity;

public class SendShareRedPacketEntity {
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
        private int order_id;
        /**
         * pkg reuses PaiRedPackageEntity from another package, so that type decides what is
         * available here; it reads null until set.
         */
        private PaiRedPackageEntity pkg;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public PaiRedPackageEntity getPkg() {
            return pkg;
        }

        public void setPkg(PaiRedPackageEntity pkg) {
            this.pkg = pkg;
        }

    }

}
