/*
 * Opens the local database and creates the DaoSession that DatabaseManager hands out.
 */
package com.talrotor.forum.dao.db;

import android.content.Context;

import com.greendao.DaoMaster;
import com.talrotor.forum.dao.manager.DatabaseManager;

import org.greenrobot.greendao.database.Database;

/**
 * 应用启动时打开本地数据库（greenDAO），并交给 DatabaseManager
 */
public class DbInitializer {

    public static final String DB_NAME = "forum.db";

    public static void init(Context context) {
        // The application context is used so the helper holds no reference to an activity.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        Database db = helper.getWritableDb();
        // Must run before any DatabaseManager getter, since they all read this session.
        DatabaseManager.setDaoSession(new DaoMaster(db).newSession());
    }
}
