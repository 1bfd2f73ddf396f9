/*
 * Holds three int filter values, time_target, sex_target and age_target, set either through the
 * constructor or through setters.
 */
package com.talrotor.forum.entity.pai;


public class PaiNearbyDiaogEntity {
    /**
     * The fields are declared age, sex, time, but the constructor takes time, sex, age. For
     * example, new PaiNearbyDiaogEntity(1, 2, 3) sets time_target to 1, sex_target to 2 and
     * age_target to 3.
     */
    private int age_target;
    private int sex_target;
    private int time_target;

    public PaiNearbyDiaogEntity() {
    }

    /** Filter chosen in NearbyDialog: time, gender and age options, in that order. */
    public PaiNearbyDiaogEntity(int time_target, int sex_target, int age_target) {
        this.time_target = time_target;
        this.sex_target = sex_target;
        this.age_target = age_target;
    }

    public int getAge_target() {
        return age_target;
    }

    public void setAge_target(int age_target) {
        this.age_target = age_target;
    }

    public int getSex_target() {
        return sex_target;
    }

    public void setSex_target(int sex_target) {
        this.sex_target = sex_target;
    }

    public int getTime_target() {
        return time_target;
    }

    public void setTime_target(int time_target) {
        this.time_target = time_target;
    }

}
