/*
 * Maps CityInfoEntity objects to rows of the CITY_INFO_ENTITY table and back for greenDAO's
 * AbstractDao. The primary key _id is the first column. It is therefore Property ordinal 0,
 * statement index 1 and cursor offset + 0, and the other four text columns follow in the same
 * order everywhere. Every field is an object type and no column is NOT NULL. Each value is bound
 * only when non-null and is read back through an isNull check, so a stored NULL becomes a null
 * field.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.weather.CityInfoEntity;

/**
 * DAO for table "CITY_INFO_ENTITY".
 */
public class CityInfoEntityDao extends AbstractDao<CityInfoEntity, Long> {

    public static final String TABLENAME = "CITY_INFO_ENTITY";

    /**
     * Properties of entity CityInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id, at ordinal 0, is the primary key. readKey and readEntity read it at offset + 0, and
         * bindValues binds it as parameter 1. The remaining ordinals map to cursor offsets
         * directly and to bind indices plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City_id = new Property(1, String.class, "city_id", false, "CITY_ID");
        public final static Property City_name = new Property(2, String.class, "city_name", false, "CITY_NAME");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }


    public CityInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public CityInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this again on an existing table has no
        // effect. Passing false makes the call fail if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // None of these columns is NOT NULL. Apart from the rowid-backed _id, every column of a
        // row may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CITY_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"PROVINCE\" TEXT," +
                "\"NAME\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityInfoEntity entity) {
        // Skipped null fields leave their parameters untouched. Clearing first makes sure that a
        // reused statement writes NULL for them, not the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindString(2, city_id);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(3, city_name);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityInfoEntity entity) {
        // This mirrors the DatabaseStatement overload for Android's SQLiteStatement, and both must
        // bind the same values at the same indices.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindString(2, city_id);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(3, city_name);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor row. With offset 2, for
        // example, the id comes from column 2. A NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityInfoEntity readEntity(Cursor cursor, int offset) {
        CityInfoEntity entity = new CityInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityInfoEntity entity, int offset) {
        // These offsets must follow the CREATE TABLE order: _id, CITY_ID, CITY_NAME, PROVINCE,
        // NAME.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityInfoEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the rowId of the inserted row is the key, and it is
        // written back into the entity here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityInfoEntity entity) {
        // Null-tolerant here, whereas hasKey below throws a NullPointerException on a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityInfoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates and in-place refreshes of entities of this type.
        return true;
    }

}
