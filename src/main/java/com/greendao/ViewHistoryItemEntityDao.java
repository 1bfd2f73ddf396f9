package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.ViewHistoryItemEntity;

/**
 * DAO for table "VIEW_HISTORY_ITEM_ENTITY".
 */
public class ViewHistoryItemEntityDao extends AbstractDao<ViewHistoryItemEntity, Long> {

    public static final String TABLENAME = "VIEW_HISTORY_ITEM_ENTITY";

    /**
     * Properties of entity ViewHistoryItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Num_like = new Property(2, int.class, "num_like", false, "NUM_LIKE");
        public final static Property Num_replay = new Property(3, int.class, "num_replay", false, "NUM_REPLAY");
        public final static Property Side_id = new Property(4, int.class, "side_id", false, "SIDE_ID");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property User_name = new Property(7, String.class, "user_name", false, "USER_NAME");
        public final static Property Uid = new Property(8, int.class, "uid", false, "UID");
    }


    public ViewHistoryItemEntityDao(DaoConfig config) {
        super(config);
    }

    public ViewHistoryItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_HISTORY_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CONTENT\" TEXT," +
                "\"NUM_LIKE\" INTEGER NOT NULL," +
                "\"NUM_REPLAY\" INTEGER NOT NULL," +
                "\"SIDE_ID\" INTEGER NOT NULL," +
                "\"TIME\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"USER_NAME\" TEXT," +
                "\"UID\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_HISTORY_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewHistoryItemEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getNum_like());
        stmt.bindLong(4, entity.getNum_replay());
        stmt.bindLong(5, entity.getSide_id());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getType());
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(8, user_name);
        }
        stmt.bindLong(9, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewHistoryItemEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getNum_like());
        stmt.bindLong(4, entity.getNum_replay());
        stmt.bindLong(5, entity.getSide_id());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getType());
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(8, user_name);
        }
        stmt.bindLong(9, entity.getUid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ViewHistoryItemEntity readEntity(Cursor cursor, int offset) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViewHistoryItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNum_like(cursor.getInt(offset + 2));
        entity.setNum_replay(cursor.getInt(offset + 3));
        entity.setSide_id(cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setUser_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUid(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ViewHistoryItemEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ViewHistoryItemEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ViewHistoryItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
