/*
 * Maps ImageEntity objects to rows of the IMAGE_ENTITY SQLite table for greenDAO's AbstractDao,
 * which runs the inserts, updates, loads and deletes. Writing goes through bindValues, which fills
 * statement parameters in the column order set by createTable and the Properties ordinals. Reading
 * goes through readKey and readEntity, which pull the same columns from a cursor starting at a
 * given offset. The _id column is the key: a null id lets SQLite pick one on insert, and
 * updateKeyAfterInsert copies it back into the entity. Ordinal, CREATE TABLE position, bind index
 * and cursor index must stay in step for every column.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.my.ImageEntity;

/**
 * DAO for table "IMAGE_ENTITY".
 */
public class ImageEntityDao extends AbstractDao<ImageEntity, Long> {

    public static final String TABLENAME = "IMAGE_ENTITY";

    /**
     * Properties of entity ImageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal. Bind index is ordinal plus one and cursor
         * index is offset plus ordinal, so ServerUrl at ordinal 3 is bound at 4 and read at offset
         * + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DraftId = new Property(1, Long.class, "draftId", false, "DRAFT_ID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ServerUrl = new Property(3, String.class, "serverUrl", false, "SERVER_URL");
        /**
         * Status is a primitive int, so its column is NOT NULL and it is always bound and read
         * without a null check.
         */
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
    }


    public ImageEntityDao(DaoConfig config) {
        super(config);
    }

    public ImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DRAFT_ID\" INTEGER," +
                "\"IMAGE_URL\" TEXT," +
                "\"SERVER_URL\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageEntity entity) {
        // Earlier bindings are cleared first, so any nullable field skipped below is stored as SQL
        // NULL rather than an earlier value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound. Because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(4, serverUrl);
        }
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        String serverUrl = entity.getServerUrl();
        if (serverUrl != null) {
            stmt.bindString(4, serverUrl);
        }
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when the _id column is NULL, because isNull is checked before
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImageEntity readEntity(Cursor cursor, int offset) {
        ImageEntity entity = new ImageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServerUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImageEntity entity, long rowId) {
        // Stores the rowid SQLite assigned on insert, so afterwards the entity has a key and
        // hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImageEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageEntity entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
