/*
 * A contact-facing facade: each method forwards to the shared EaseDbManager, so all instances read
 * and write the same per-account database. The Context argument is ignored.
 */
package com.talrotor.forum.easemob.db;

import android.content.Context;

import com.talrotor.forum.easemob.domain.EaseUser;
import com.talrotor.forum.easemob.domain.RobotUser;

import java.util.List;
import java.util.Map;

/**
 * 联系人 dao
 */
public class EaseUserDao {

    public EaseUserDao(Context context) {
    }

    public void saveContactList(List<EaseUser> contactList) {
        EaseDbManager.getInstance().saveContactList(contactList);
    }

    public Map<String, EaseUser> getContactList() {
        return EaseDbManager.getInstance().getContactList();
    }

    public void deleteContact(String username) {
        EaseDbManager.getInstance().deleteContact(username);
    }

    public void saveContact(EaseUser user) {
        EaseDbManager.getInstance().saveContact(user);
    }

    /**
     * Returns null, not an empty map, when there are no robot contacts.
     */
    public Map<String, RobotUser> getRobotUser() {
        return EaseDbManager.getInstance().getRobotList();
    }
}
