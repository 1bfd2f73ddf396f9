/*
 * Keeps SearchHistoryItemEntity rows, meaning an id, a nullable KEYWORD string and a NOT NULL UID
 * int, in one table through greenDAO's AbstractDao. bindValues fills statement parameters 1 to 3
 * in column order. readEntity fills an entity from cursor columns at offset plus ordinal. The key
 * is column 0, and SQLite assigns it when the entity's id is null at insert time.
 * updateKeyAfterInsert then writes that row id back to the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.SearchHistoryItemEntity;

/**
 * DAO for table "SEARCH_HISTORY_ITEM_ENTITY".
 */
public class SearchHistoryItemEntityDao extends AbstractDao<SearchHistoryItemEntity, Long> {

    /**
     * Keep this in step with the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_HISTORY_ITEM_ENTITY";

    /**
     * Properties of entity SearchHistoryItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 are also the column order of createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Uid = new Property(2, int.class, "uid", false, "UID");
    }


    public SearchHistoryItemEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID is NOT NULL because the entity holds it as a primitive int, so bindValues always
        // binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"KEYWORD\" TEXT," +
                "\"UID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryItemEntity entity) {
        // Resets parameters left from the previous entity, so a null keyword ends up as NULL
        // instead of a stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert gets a rowid chosen by SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryItemEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, so an offset of 4 reads column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryItemEntity readEntity(Cursor cursor, int offset) {
        SearchHistoryItemEntity entity = new SearchHistoryItemEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check: a NULL in UID, which the schema forbids, would come back from getInt as
        // whatever the cursor gives for NULL.
        entity.setUid(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryItemEntity entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity now reports hasKey true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryItemEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
