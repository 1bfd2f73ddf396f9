/*
 * A singleton over the user-data table that looks up its DAO from DatabaseManager on every call.
 */
package com.talrotor.forum.db.dao;

import com.greendao.UserDataEntityDao;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;

import java.util.List;

/**
 * 本地保存的用户资料表
 */
public class UserDao {

    /**
     * Created eagerly with the class; it holds no state, so one instance is enough.
     */
    private static final UserDao INSTANCE = new UserDao();

    public static UserDao getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched each time rather than stored, so it always uses the session that is current and
     * fails if none has been set.
     */
    private UserDataEntityDao dao() {
        return DatabaseManager.getUserDataDao();
    }

    public void saveUser(UserDataEntity user) {
        dao().insertOrReplace(user);
    }

    public void update(UserDataEntity user) {
        // Same as saveUser: a user with no stored row is inserted rather than skipped.
        dao().insertOrReplace(user);
    }

    public List<UserDataEntity> loadAll() {
        return dao().loadAll();
    }

    /**
     * Alias of loadAll.
     */
    public List<UserDataEntity> getAll() {
        return loadAll();
    }
}
