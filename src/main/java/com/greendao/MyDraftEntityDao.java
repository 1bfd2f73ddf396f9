package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.my.MyDraftEntity;

/**
 * DAO for table "MY_DRAFT_ENTITY".
 */
public class MyDraftEntityDao extends AbstractDao<MyDraftEntity, Long> {

    public static final String TABLENAME = "MY_DRAFT_ENTITY";

    /**
     * Properties of entity MyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property AtContent = new Property(0, String.class, "atContent", false, "AT_CONTENT");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property TypeId = new Property(5, String.class, "typeId", false, "TYPE_ID");
        public final static Property TypeString = new Property(6, String.class, "typeString", false, "TYPE_STRING");
        public final static Property JoinMeet = new Property(7, boolean.class, "joinMeet", false, "JOIN_MEET");
        public final static Property Isread = new Property(8, int.class, "isread", false, "ISREAD");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }


    public MyDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public MyDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_DRAFT_ENTITY\" (" + //
                "\"AT_CONTENT\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PID\" INTEGER NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"TYPE_ID\" TEXT," +
                "\"TYPE_STRING\" TEXT," +
                "\"JOIN_MEET\" INTEGER NOT NULL," +
                "\"ISREAD\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_DRAFT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyDraftEntity entity) {
        stmt.clearBindings();
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(1, atContent);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
        stmt.bindLong(4, entity.getPid());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(6, typeId);
        }
        String typeString = entity.getTypeString();
        if (typeString != null) {
            stmt.bindString(7, typeString);
        }
        stmt.bindLong(8, entity.isJoinMeet() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsread());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyDraftEntity entity) {
        stmt.clearBindings();
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(1, atContent);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
        stmt.bindLong(4, entity.getPid());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(6, typeId);
        }
        String typeString = entity.getTypeString();
        if (typeString != null) {
            stmt.bindString(7, typeString);
        }
        stmt.bindLong(8, entity.isJoinMeet() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsread());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public MyDraftEntity readEntity(Cursor cursor, int offset) {
        MyDraftEntity entity = new MyDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyDraftEntity entity, int offset) {
        entity.setAtContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPid(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypeString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJoinMeet(cursor.getShort(offset + 7) != 0);
        entity.setIsread(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyDraftEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyDraftEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyDraftEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
