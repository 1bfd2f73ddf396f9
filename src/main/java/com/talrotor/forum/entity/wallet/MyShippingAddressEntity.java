/*
 * List response for saved shipping addresses: a ret code plus a List of records holding an aid,
 * name, mobile, province, city, area, detail and an is_default flag, where only the record type is
 * Serializable, so a single address can go through Java serialization while the outer wrapper
 * cannot.
 */
package com.talrotor.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class MyShippingAddressEntity {
    private List<MyShippingAddressData> data;
    private int ret;

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyShippingAddressData implements Serializable {
        /**
         * serialVersionUID is fixed at 1, so changing the fields does not by itself break reading
         * copies serialized earlier; an incompatible change needs a new value.
         */
        private static final long serialVersionUID = 1L;
        /**
         * aid is a primitive int, so an unset record reports 0 as its id.
         */
        private int aid;
        private String area;
        private String city;
        private String detail;
        /**
         * is_default is an int flag rather than a boolean, so it reads 0 until set.
         */
        private int is_default;
        private String mobile;
        private String name;
        private String province;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }


    }

}
