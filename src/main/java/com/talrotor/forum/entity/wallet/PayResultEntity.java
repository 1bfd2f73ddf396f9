/*
 * Payment-start result: a ret code plus PayResultData carrying an ali string and a PayResultWX
 * object of appid, noncestr, packageValue, partnerid, prepayid, sign and timestamp strings, either
 * of which may be null since nothing here chooses between them.
 */
package com.talrotor.forum.entity.wallet;


public class PayResultEntity {
    private PayResultData data;
    private int ret;

    public PayResultData getData() {
        return data;
    }

    public void setData(PayResultData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }


    public static class PayResultData {
        /**
         * ali is one String kept whole, unlike wx, whose values are split into separate fields.
         */
        private String ali;
        private PayResultWX wx;

        public String getAli() {
            return ali;
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        public PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultWX wx) {
            this.wx = wx;
        }


        /**
         * Every value here is a String, timestamp included, so each is held exactly as given with
         * no numeric conversion.
         */
        public static class PayResultWX {
            private String appid;
            private String noncestr;
            /**
             * The field cannot be called package because that is a reserved word in Java.
             */
            private String packageValue;
            private String partnerid;
            private String prepayid;
            private String sign;
            private String timestamp;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

        }

    }

}
