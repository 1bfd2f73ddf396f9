/*
 * Wraps a reply made of an int ret and a DataEntity, which carries an instructions string and a
 * list of AuthListEntity rows. It has no logic: any value never set reads as 0 or null.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class AuthEntity {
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
     * The list is not preset, so getList() returns null unless setList was called, and callers
     * must check before they iterate.
     */
    public static class DataEntity {
        private String instructions;
        private List<AuthListEntity> list;

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public List<AuthListEntity> getList() {
            return list;
        }

        public void setList(List<AuthListEntity> list) {
            this.list = list;
        }

    }

}
