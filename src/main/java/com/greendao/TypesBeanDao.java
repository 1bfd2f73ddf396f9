/*
 * Maps TypesBean objects to a ten-column SQLite table through greenDAO's AbstractDao. Strings are
 * nullable, ints are NOT NULL, and one boolean is stored as an integer. bindValues writes the
 * fields as parameters 1 to 10 in column order. readEntity reads them back at offset plus ordinal,
 * turning the boolean column back from 0 or 1. The id comes first and is assigned by SQLite when
 * left null at insert. updateKeyAfterInsert then returns it to the entity.
 */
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
public class TypesBeanDao extends AbstractDao<TypesBean, Long> {

    /**
     * The SQL strings in createTable and dropTable repeat this name, so all three have to stay the
     * same.
     */
    public static final String TABLENAME = "TYPES_BEAN";

    /**
     * Properties of entity TypesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fid = new Property(1, String.class, "fid", false, "FID");
        public final static Property Pid = new Property(2, String.class, "pid", false, "PID");
        /**
         * REQUIRED and TYPEID are primitive ints, so their columns are NOT NULL and always bound.
         */
        public final static Property Required = new Property(3, int.class, "required", false, "REQUIRED");
        public final static Property Typeid = new Property(4, int.class, "typeid", false, "TYPEID");
        public final static Property Typename = new Property(5, String.class, "typename", false, "TYPENAME");
        public final static Property Uid = new Property(6, String.class, "uid", false, "UID");
        /**
         * Ordinal 7 is a Java boolean; its column keeps 1 for true and 0 for false, as bindValues
         * and readEntity show.
         */
        public final static Property Select = new Property(7, boolean.class, "select", false, "SELECT");
        public final static Property Aid = new Property(8, String.class, "aid", false, "AID");
        /**
         * Ordinal 9 is the last column, so parameter 10 is the highest index bindValues fills.
         */
        public final static Property Key = new Property(9, String.class, "key", false, "KEY");
    }


    public TypesBeanDao(DaoConfig config) {
        super(config);
    }

    public TypesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table fails with
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is in double quotes. That matters for SELECT and KEY, which are SQL
        // keywords and would not parse as bare identifiers.
        db.execSQL("CREATE TABLE " + constraint + "\"TYPES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"FID\" TEXT," +
                "\"PID\" TEXT," +
                "\"REQUIRED\" INTEGER NOT NULL," +
                "\"TYPEID\" INTEGER NOT NULL," +
                "\"TYPENAME\" TEXT," +
                "\"UID\" TEXT," +
                "\"SELECT\" INTEGER NOT NULL," +
                "\"AID\" TEXT," +
                "\"KEY\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypesBean entity) {
        // Clearing ensures the five nullable strings below, when skipped, are stored as NULL
        // instead of the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // If the id is null, SQLite assigns the INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }
        // Ints are widened to long for bindLong, so no value is lost.
        stmt.bindLong(4, entity.getRequired());
        stmt.bindLong(5, entity.getTypeid());
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(6, typename);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
        // SQLite has no boolean type, so true goes in as 1 and false as 0 in the NOT NULL SELECT
        // column.
        stmt.bindLong(8, entity.isSelect() ? 1L : 0L);
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(9, aid);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(10, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypesBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }
        stmt.bindLong(4, entity.getRequired());
        stmt.bindLong(5, entity.getTypeid());
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(6, typename);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
        stmt.bindLong(8, entity.isSelect() ? 1L : 0L);
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(9, aid);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(10, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so with offset 0 the id comes from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TypesBean readEntity(Cursor cursor, int offset) {
        TypesBean entity = new TypesBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TypesBean entity, int offset) {
        // Reads every column at offset plus its ordinal, so the order here has to match the
        // Properties ordinals and the CREATE TABLE list.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRequired(cursor.getInt(offset + 3));
        entity.setTypeid(cursor.getInt(offset + 4));
        entity.setTypename(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero value counts as true: a stored 1 gives true and 0 gives false, and a value
        // such as 2 written by other SQL would also read as true.
        entity.setSelect(cursor.getShort(offset + 7) != 0);
        entity.setAid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(TypesBean entity, long rowId) {
        // Copies the rowid SQLite assigned, giving the in-memory object the same key as its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TypesBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypesBean entity) {
        // No null guard here, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
