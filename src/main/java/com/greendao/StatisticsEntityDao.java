/*
 * Persists StatisticsEntity rows, meaning an id, an int ITEM_ID and a long TIMESTAMP, in one
 * SQLite table through greenDAO's AbstractDao. Writes go through bindValues, which binds
 * parameters in column order. Reads go through readEntity, which takes each column at offset plus
 * its ordinal. Both number columns are NOT NULL and are read without null checks.
 * updateKeyAfterInsert copies the assigned row id back to the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.StatisticsEntity;

/**
 * DAO for table "STATISTICS_ENTITY".
 */
public class StatisticsEntityDao extends AbstractDao<StatisticsEntity, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "STATISTICS_ENTITY";

    /**
     * Properties of entity StatisticsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_id = new Property(1, int.class, "item_id", false, "ITEM_ID");
        /**
         * Declared as long, not int, so readEntity uses getLong for it and large values keep all
         * 64 bits.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
    }


    public StatisticsEntityDao(DaoConfig config) {
        super(config);
    }

    public StatisticsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id may hold NULL. It does so before insert, and SQLite then replaces it with a
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ITEM_ID\" INTEGER NOT NULL," +
                "\"TIMESTAMP\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticsEntity entity) {
        // Clearing ensures a null id from this entity does not reuse the id bound for an earlier
        // one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ints and longs go through bindLong; SQLite stores them in the INTEGER columns.
        stmt.bindLong(2, entity.getItem_id());
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticsEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItem_id());
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StatisticsEntity readEntity(Cursor cursor, int offset) {
        StatisticsEntity entity = new StatisticsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StatisticsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // ITEM_ID is read as int to match the entity's int field, while TIMESTAMP uses getLong.
        entity.setItem_id(cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(StatisticsEntity entity, long rowId) {
        // rowId is the value SQLite assigned to _id, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StatisticsEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatisticsEntity entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
