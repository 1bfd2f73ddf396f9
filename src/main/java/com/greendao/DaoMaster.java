/*
 * Ties the twenty DAO types into one schema, version 1, over a single database. createAllTables
 * and dropAllTables apply each DAO's static createTable or dropTable. The constructor registers
 * every DAO class so that AbstractDaoMaster fills daoConfigMap, and newSession hands that map to a
 * new DaoSession, which builds the actual DAO instances. The nested OpenHelper creates all tables
 * when the database is first created. DevOpenHelper handles any version change by dropping and
 * recreating every table, which discards all stored rows. A new entity type has to be added to all
 * three lists here and also to DaoSession.
 */
package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version {@value #SCHEMA_VERSION}): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This version goes to both AbstractDaoMaster and the open helpers. When it differs from the
     * version stored in the database file, the helper calls onUpgrade, which in DevOpenHelper
     * wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created one by one in this order. With ifNotExists false, the first table
        // that already exists makes execSQL throw, and the tables after it are not created.
        Forum_PublishEntityDao.createTable(db, ifNotExists);
        Pai_PublishEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        ViewHistoryItemEntityDao.createTable(db, ifNotExists);
        MyDraftEntityDao.createTable(db, ifNotExists);
        SearchHistoryItemEntityDao.createTable(db, ifNotExists);
        ImagePathEntityDao.createTable(db, ifNotExists);
        PublishVideoEntityDao.createTable(db, ifNotExists);
        AddImgTextEntityDao.createTable(db, ifNotExists);
        ForumQiNiuKeyEntityDao.createTable(db, ifNotExists);
        ImageEntityDao.createTable(db, ifNotExists);
        TypesBeanDao.createTable(db, ifNotExists);
        UserDataEntityDao.createTable(db, ifNotExists);
        ForumImagePathEntityDao.createTable(db, ifNotExists);
        CityInfoEntityDao.createTable(db, ifNotExists);
        ColumnEditEntityDao.createTable(db, ifNotExists);
        DiscoverViewStateEntityDao.createTable(db, ifNotExists);
        ForumViewStateEntityDao.createTable(db, ifNotExists);
        TempVideoEntityDao.createTable(db, ifNotExists);
        StatisticsEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper passes, tables that do not exist are skipped
        // instead of raising an error.
        Forum_PublishEntityDao.dropTable(db, ifExists);
        Pai_PublishEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        ViewHistoryItemEntityDao.dropTable(db, ifExists);
        MyDraftEntityDao.dropTable(db, ifExists);
        SearchHistoryItemEntityDao.dropTable(db, ifExists);
        ImagePathEntityDao.dropTable(db, ifExists);
        PublishVideoEntityDao.dropTable(db, ifExists);
        AddImgTextEntityDao.dropTable(db, ifExists);
        ForumQiNiuKeyEntityDao.dropTable(db, ifExists);
        ImageEntityDao.dropTable(db, ifExists);
        TypesBeanDao.dropTable(db, ifExists);
        UserDataEntityDao.dropTable(db, ifExists);
        ForumImagePathEntityDao.dropTable(db, ifExists);
        CityInfoEntityDao.dropTable(db, ifExists);
        ColumnEditEntityDao.dropTable(db, ifExists);
        DiscoverViewStateEntityDao.dropTable(db, ifExists);
        ForumViewStateEntityDao.dropTable(db, ifExists);
        TempVideoEntityDao.dropTable(db, ifExists);
        StatisticsEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // The raw Android SQLiteDatabase is wrapped in greenDAO's StandardDatabase, so that the
        // rest of the code works only against the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a DaoConfig for that DAO to daoConfigMap. DaoSession
        // looks every DAO up in this map and clones the entry, so a DAO that is missing here leads
        // to a NullPointerException when a session is created.
        super(db, SCHEMA_VERSION);
        registerDaoClass(Forum_PublishEntityDao.class);
        registerDaoClass(Pai_PublishEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(ViewHistoryItemEntityDao.class);
        registerDaoClass(MyDraftEntityDao.class);
        registerDaoClass(SearchHistoryItemEntityDao.class);
        registerDaoClass(ImagePathEntityDao.class);
        registerDaoClass(PublishVideoEntityDao.class);
        registerDaoClass(AddImgTextEntityDao.class);
        registerDaoClass(ForumQiNiuKeyEntityDao.class);
        registerDaoClass(ImageEntityDao.class);
        registerDaoClass(TypesBeanDao.class);
        registerDaoClass(UserDataEntityDao.class);
        registerDaoClass(ForumImagePathEntityDao.class);
        registerDaoClass(CityInfoEntityDao.class);
        registerDaoClass(ColumnEditEntityDao.class);
        registerDaoClass(DiscoverViewStateEntityDao.class);
        registerDaoClass(ForumViewStateEntityDao.class);
        registerDaoClass(TempVideoEntityDao.class);
        registerDaoClass(StatisticsEntityDao.class);
    }

    public DaoSession newSession() {
        // The default scope, IdentityScopeType.Session, caches loaded entities by key, so loading
        // the same row twice returns the same object. Every call returns a new session with its
        // own caches.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // The caller chooses the identity scope. With IdentityScopeType.None no cache is kept, and
        // every load builds a new object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the underlying Android helper decide between onCreate
            // and onUpgrade when the database is opened.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only when the database is first created, so the tables cannot exist
            // yet, and false is passed to createAllTables.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Because true is passed to dropAllTables, tables that are absent in the old schema do
            // not stop the drop. onCreate then rebuilds the empty current schema. Every stored row
            // is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
