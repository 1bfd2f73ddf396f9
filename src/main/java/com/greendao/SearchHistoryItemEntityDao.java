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
public class SearchHistoryItemEntityDao extends AbstractDao<SearchHistoryItemEntity, Void> {

    public static final String TABLENAME = "SEARCH_HISTORY_ITEM_ENTITY";

    /**
     * Properties of entity SearchHistoryItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Keyword = new Property(0, String.class, "keyword", false, "KEYWORD");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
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
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ITEM_ENTITY\" (" + //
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
        stmt.clearBindings();
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(1, keyword);
        }
        stmt.bindLong(2, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryItemEntity entity) {
        stmt.clearBindings();
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(1, keyword);
        }
        stmt.bindLong(2, entity.getUid());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public SearchHistoryItemEntity readEntity(Cursor cursor, int offset) {
        SearchHistoryItemEntity entity = new SearchHistoryItemEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryItemEntity entity, int offset) {
        entity.setKeyword(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(SearchHistoryItemEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(SearchHistoryItemEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(SearchHistoryItemEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
