package com.talrotor.forum.entity.wallet;

import java.util.List;

public class PayInfoEntity {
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
        private List<DataEntity.AddressEntity> address;

        public List<DataEntity.AddressEntity> getAddress() {
            return address;
        }

        public void setAddress(List<DataEntity.AddressEntity> address) {
            this.address = address;
        }

        public static class AddressEntity {
            private int aid;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

        }

    }

}
