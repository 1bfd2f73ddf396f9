package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.TypesBean;

/**
 * DAO for table "TYPES_BEAN".
 */
public class TypesBeanDao extends AbstractDao<TypesBean, Void> {

    public static final String TABLENAME = "TYPES_BEAN";

    /**
     * Properties of entity TypesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Fid = new Property(0, String.class, "fid", false, "FID");
        public final static Property Pid = new Property(1, String.class, "pid", false, "PID");
        public final static Property Required = new Property(2, int.class, "required", false, "REQUIRED");
        public final static Property Typeid = new Property(3, int.class, "typeid", false, "TYPEID");
        public final static Property Typename = new Property(4, String.class, "typename", false, "TYPENAME");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property Select = new Property(6, boolean.class, "select", false, "SELECT");
    }


    public TypesBeanDao(DaoConfig config) {
        super(config);
    }

    public TypesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TYPES_BEAN\" (" + //
                "\"FID\" TEXT," +
                "\"PID\" TEXT," +
                "\"REQUIRED\" INTEGER NOT NULL," +
                "\"TYPEID\" INTEGER NOT NULL," +
                "\"TYPENAME\" TEXT," +
                "\"UID\" TEXT," +
                "\"SELECT\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypesBean entity) {
        stmt.clearBindings();
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(1, fid);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
        stmt.bindLong(3, entity.getRequired());
        stmt.bindLong(4, entity.getTypeid());
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(5, typename);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
        stmt.bindLong(7, entity.isSelect() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypesBean entity) {
        stmt.clearBindings();
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(1, fid);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
        stmt.bindLong(3, entity.getRequired());
        stmt.bindLong(4, entity.getTypeid());
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(5, typename);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
        stmt.bindLong(7, entity.isSelect() ? 1L : 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public TypesBean readEntity(Cursor cursor, int offset) {
        TypesBean entity = new TypesBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TypesBean entity, int offset) {
        entity.setFid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRequired(cursor.getInt(offset + 2));
        entity.setTypeid(cursor.getInt(offset + 3));
        entity.setTypename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelect(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Void updateKeyAfterInsert(TypesBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(TypesBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(TypesBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
