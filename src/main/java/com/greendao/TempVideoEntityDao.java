/*
 * Saves TempVideoEntity objects, each only an id and a nullable VIDEO_ID string, in one table
 * through greenDAO's AbstractDao. bindValues puts the two fields into statement parameters 1 and
 * 2. readEntity reads cursor columns offset and offset plus 1 back into an entity. When an entity
 * is inserted without an id, SQLite assigns one and updateKeyAfterInsert stores it on the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.pai.TempVideoEntity;

/**
 * DAO for table "TEMP_VIDEO_ENTITY".
 */
public class TempVideoEntityDao extends AbstractDao<TempVideoEntity, Long> {

    /**
     * The createTable and dropTable SQL spells this name out separately, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "TEMP_VIDEO_ENTITY";

    /**
     * Properties of entity TempVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is both the cursor offset and, plus one, the bind index for VIDEO_ID.
         */
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
    }


    public TempVideoEntityDao(DaoConfig config) {
        super(config);
    }

    public TempVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both columns accept NULL: _id until SQLite assigns a rowid, and VIDEO_ID whenever the
        // entity holds null.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VIDEO_ID\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TempVideoEntity entity) {
        // Drops earlier bindings so any field skipped below is NULL, not a leftover.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoId = entity.getVideoId();
        // A null videoId is not bound, so after clearBindings the column is stored as NULL.
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TempVideoEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key column is first, so an offset of 0 reads column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TempVideoEntity readEntity(Cursor cursor, int offset) {
        TempVideoEntity entity = new TempVideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TempVideoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // isNull keeps a stored NULL as a Java null instead of a value made up by the cursor.
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(TempVideoEntity entity, long rowId) {
        // Fills the key so that later getKey and hasKey calls on the same object see it as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TempVideoEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempVideoEntity entity) {
        // A null entity throws here, since getId is called without a guard.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
