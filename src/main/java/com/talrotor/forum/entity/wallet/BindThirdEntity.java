/*
 * Binding-status response with a top-level ret code and a nested BindThirdData holding three int
 * flags, is_bind_qq, is_bind_wb and is_bind_wx.
 */
package com.talrotor.forum.entity.wallet;


public class BindThirdEntity {
    private BindThirdData data;
    private int ret;

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * The flags are ints rather than booleans, so each reads 0 until its setter is called.
     */
    public static class BindThirdData {
        private int is_bind_qq;
        private int is_bind_wb;
        private int is_bind_wx;

        /**
         * Getter and setter names mirror the underscored field names, as in getIs_bind_qq, so
         * renaming a field means renaming both accessors with it.
         */
        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

    }

}
