/*
 * Persists Pai_PublishEntity objects in the PAI__PUBLISH_ENTITY table through greenDAO's
 * AbstractDao. Unlike the other tables, the _id key is not the first column: it sits at ordinal
 * 10, so it is bound at index 11 and read at cursor offset + 10. bindValues writes nullable fields
 * only when non-null and always writes the int and long fields. readEntity reverses the mapping in
 * the same column order. The DAO keeps the DaoSession passed to its two-argument constructor and
 * hands it to every entity in attachEntity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.pai.Pai_PublishEntity;

/**
 * DAO for table "PAI__PUBLISH_ENTITY".
 */
public class Pai_PublishEntityDao extends AbstractDao<Pai_PublishEntity, Long> {

    public static final String TABLENAME = "PAI__PUBLISH_ENTITY";

    /**
     * Properties of entity Pai_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Address = new Property(0, String.class, "address", false, "ADDRESS");
        public final static Property AtContent = new Property(1, String.class, "atContent", false, "AT_CONTENT");
        public final static Property AtUserIds = new Property(2, String.class, "atUserIds", false, "AT_USER_IDS");
        public final static Property AtUserNames = new Property(3, String.class, "atUserNames", false, "AT_USER_NAMES");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property IsFromEdit = new Property(5, int.class, "isFromEdit", false, "IS_FROM_EDIT");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, String.class, "longitude", false, "LONGITUDE");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property Uid = new Property(9, String.class, "uid", false, "UID");
        /**
         * The property name is Id with a capital letter. Its ordinal 10 sets bind index 11 and
         * cursor index offset + 10, and readKey must use the same position.
         */
        public final static Property Id = new Property(10, Long.class, "Id", true, "_id");
        public final static Property Video = new Property(11, Long.class, "video", false, "VIDEO");
        /**
         * A primitive long, so CREATE_TIME is NOT NULL and is always bound, even when the value is
         * 0.
         */
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
    }


    public Pai_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Pai_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept for attachEntity. With the single-argument constructor this field stays null and
        // entities receive a null session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the ordinals, with _id as the eleventh column. As an
        // INTEGER PRIMARY KEY it is still SQLite's rowid even in that position.
        db.execSQL("CREATE TABLE " + constraint + "\"PAI__PUBLISH_ENTITY\" (" + //
                "\"ADDRESS\" TEXT," +
                "\"AT_CONTENT\" TEXT," +
                "\"AT_USER_IDS\" TEXT," +
                "\"AT_USER_NAMES\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"IS_FROM_EDIT\" INTEGER NOT NULL," +
                "\"LATITUDE\" TEXT," +
                "\"LONGITUDE\" TEXT," +
                "\"STATE\" INTEGER NOT NULL," +
                "\"UID\" TEXT," +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VIDEO\" INTEGER," +
                "\"CREATE_TIME\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAI__PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pai_PublishEntity entity) {
        // Clearing first turns every skipped null field into SQL NULL instead of a value from an
        // earlier binding.
        stmt.clearBindings();
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(2, atContent);
        }
        String atUserIds = entity.getAtUserIds();
        if (atUserIds != null) {
            stmt.bindString(3, atUserIds);
        }
        String atUserNames = entity.getAtUserNames();
        if (atUserNames != null) {
            stmt.bindString(4, atUserNames);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // IS_FROM_EDIT and STATE are NOT NULL ints and are bound without a null check.
        stmt.bindLong(6, entity.getIsFromEdit());
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
        stmt.bindLong(9, entity.getState());
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(10, uid);
        }
        Long Id = entity.getId();
        if (Id != null) {
            // The key goes to parameter 11, not 1. Leaving it unbound when null lets SQLite assign
            // a rowid, which updateKeyAfterInsert then stores back.
            stmt.bindLong(11, Id);
        }
        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(12, video);
        }
        // createTime is bound as a raw long. This code does not convert it to or from a Date.
        stmt.bindLong(13, entity.getCreateTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for an Android SQLiteStatement, including the key at
     * index 11. Both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Pai_PublishEntity entity) {
        stmt.clearBindings();
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(2, atContent);
        }
        String atUserIds = entity.getAtUserIds();
        if (atUserIds != null) {
            stmt.bindString(3, atUserIds);
        }
        String atUserNames = entity.getAtUserNames();
        if (atUserNames != null) {
            stmt.bindString(4, atUserNames);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getIsFromEdit());
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
        stmt.bindLong(9, entity.getState());
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(10, uid);
        }
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(11, Id);
        }
        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(12, video);
        }
        stmt.bindLong(13, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the eleventh column. With offset 0 that is cursor index 10, and with
        // offset 5 it would be index 15.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }

    @Override
    public Pai_PublishEntity readEntity(Cursor cursor, int offset) {
        Pai_PublishEntity entity = new Pai_PublishEntity();
        // Fills a fresh entity through the three-argument overload so the column mapping lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pai_PublishEntity entity, int offset) {
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAtContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAtUserIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAtUserNames(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFromEdit(cursor.getInt(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setUid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The key is set midway through the row, matching its ordinal 10. A NULL there gives a
        // null id.
        entity.setId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setVideo(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // No isNull check because CREATE_TIME is NOT NULL.
        entity.setCreateTime(cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Pai_PublishEntity entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity has a key after insert and hasKey
        // returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pai_PublishEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pai_PublishEntity entity) {
        // Dereferences entity without a check, so passing null throws NullPointerException.
        return entity.getId() != null;
    }

    /**
     * Set only by the two-argument constructor and read only by attachEntity.
     */
    private DaoSession daoSession;

    @Override
    protected final void attachEntity(Pai_PublishEntity entity) {
        // The base class does its own attaching first. Afterwards the entity receives this DAO's
        // session through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table from changed
        // entities.
        return true;
    }

}
