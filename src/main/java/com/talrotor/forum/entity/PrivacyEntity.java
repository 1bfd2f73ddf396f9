/*
 * Holds two int privacy settings, user_list_who and user_list_how_long, as a Serializable bean
 * with plain accessors.
 */
package com.talrotor.forum.entity;

import java.io.Serializable;

/**
 * 关-别人可以之自己参与的人进行，进行期间
 */
public class PrivacyEntity implements Serializable{

    /**
     * user_list_who : 0
     */

    private static final long serialVersionUID = -1408372978426486075L;
    /**
     * Both ints read as 0 when never set, and the fixed serialVersionUID lets serialized instances
     * be read back as long as the class shape stays compatible.
     */
    private int user_list_who;
    private int user_list_how_long;

    public int getUser_list_who() {
        return user_list_who;
    }

    public void setUser_list_who(int user_list_who) {
        this.user_list_who = user_list_who;
    }

    public int getUser_list_how_long() {
        return user_list_how_long;
    }

    public void setUser_list_how_long(int user_list_how_long) {
        this.user_list_how_long = user_list_how_long;
    }

}
