/*
 * Wraps a level response: an int ret next to a data object that holds a level, its name and a
 * number.
 */
package com.talrotor.forum.entity.gold;


public class ResultGoldLevelEntity {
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
         * All three level values are Strings, so comparing levels numerically means parsing them
         * first. As text, "10" sorts before "9".
         */
        private String u_level;
        private String u_level_name;
        private String u_level_num;

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

    }

}
