/*
 * Wraps a settings response: an int ret next to a BaseSettingDataEntity payload, which stays null
 * until it is set.
 */
package com.talrotor.forum.entity.home;


public class BaseSettingEntity {
    private BaseSettingDataEntity data;
    private int ret;

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
