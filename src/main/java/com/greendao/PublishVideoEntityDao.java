/*
 * Stores PublishVideoEntity objects in one SQLite table through greenDAO's AbstractDao. The base
 * class calls bindValues to write an entity into a prepared insert or update statement, and calls
 * readKey or readEntity to rebuild it from a cursor row. One rule links the Properties ordinal,
 * the position in the CREATE TABLE list, the cursor offset and the bind index, which is the
 * ordinal plus one. Unlike the other tables here, the primary key is the third column rather than
 * the first. After an insert, updateKeyAfterInsert copies the new row id back onto the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.pai.PublishVideoEntity;

/**
 * DAO for table "PUBLISH_VIDEO_ENTITY".
 */
public class PublishVideoEntityDao extends AbstractDao<PublishVideoEntity, Long> {

    /**
     * Must match the quoted name inside createTable and dropTable, because the SQL there is
     * written out rather than built from this constant.
     */
    public static final String TABLENAME = "PUBLISH_VIDEO_ENTITY";

    /**
     * Properties of entity PublishVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Cover = new Property(0, String.class, "cover", false, "COVER");
        public final static Property H = new Property(1, int.class, "h", false, "H");
        /**
         * Ordinal 2 here is why readKey and readEntity read the key at offset plus 2, and why
         * bindValues binds it at index 3.
         */
        public final static Property Id = new Property(2, Long.class, "Id", true, "_id");
        public final static Property QiNiukey = new Property(3, String.class, "qiNiukey", false, "QI_NIUKEY");
        public final static Property Time_length = new Property(4, int.class, "time_length", false, "TIME_LENGTH");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property W = new Property(6, int.class, "w", false, "W");
    }


    public PublishVideoEntityDao(DaoConfig config) {
        super(config);
    }

    public PublishVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing schema does nothing instead
        // of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_VIDEO_ENTITY\" (" + //
                "\"COVER\" TEXT," +
                "\"H\" INTEGER NOT NULL," +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"QI_NIUKEY\" TEXT," +
                "\"TIME_LENGTH\" INTEGER NOT NULL," +
                "\"URL\" TEXT," +
                "\"W\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishVideoEntity entity) {
        // Clearing first matters when a compiled statement is reused: a null string that is
        // skipped below then goes in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(1, cover);
        }
        stmt.bindLong(2, entity.getH());
        // If the id is null, parameter 3 stays NULL and SQLite picks a new rowid for the INTEGER
        // PRIMARY KEY column on insert.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(3, Id);
        }
        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(4, qiNiukey);
        }
        stmt.bindLong(5, entity.getTime_length());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getW());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishVideoEntity entity) {
        stmt.clearBindings();
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(1, cover);
        }
        stmt.bindLong(2, entity.getH());
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(3, Id);
        }
        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(4, qiNiukey);
        }
        stmt.bindLong(5, entity.getTime_length());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getW());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 this reads column 2. With offset 7, for columns that start later in a
        // joined row, it reads column 9.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public PublishVideoEntity readEntity(Cursor cursor, int offset) {
        PublishVideoEntity entity = new PublishVideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublishVideoEntity entity, int offset) {
        // String columns go through isNull so NULL stays null. H, TIME_LENGTH and W are read
        // directly because the schema declares them NOT NULL.
        entity.setCover(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setH(cursor.getInt(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQiNiukey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime_length(cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setW(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublishVideoEntity entity, long rowId) {
        // Without this, an entity inserted with a null id would still fail hasKey and could not be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublishVideoEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublishVideoEntity entity) {
        // Unlike getKey, this has no null guard, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
