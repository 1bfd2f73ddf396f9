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
public class StatisticsEntityDao extends AbstractDao<StatisticsEntity, Void> {

    public static final String TABLENAME = "STATISTICS_ENTITY";

    /**
     * Properties of entity StatisticsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Item_id = new Property(0, String.class, "item_id", false, "ITEM_ID");
        public final static Property Timestamp = new Property(1, String.class, "timestamp", false, "TIMESTAMP");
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
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_ENTITY\" (" + //
                "\"ITEM_ID\" TEXT," +
                "\"TIMESTAMP\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticsEntity entity) {
        stmt.clearBindings();
        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(1, item_id);
        }
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(2, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticsEntity entity) {
        stmt.clearBindings();
        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(1, item_id);
        }
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(2, timestamp);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public StatisticsEntity readEntity(Cursor cursor, int offset) {
        StatisticsEntity entity = new StatisticsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StatisticsEntity entity, int offset) {
        entity.setItem_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(StatisticsEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(StatisticsEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(StatisticsEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
