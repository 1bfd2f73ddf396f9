/*
 * An EaseUser kind that is read from the robot table and adds nothing of its own.
 */
package com.talrotor.forum.easemob.domain;

/**
 * 机器人联系人。
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }
}
