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
public class CityInfoEntityDao extends AbstractDao<CityInfoEntity, Void> {

    public static final String TABLENAME = "CITY_INFO_ENTITY";

    /**
     * Properties of entity CityInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property City_id = new Property(0, String.class, "city_id", false, "CITY_ID");
        public final static Property City_name = new Property(1, String.class, "city_name", false, "CITY_NAME");
        public final static Property Province = new Property(2, String.class, "province", false, "PROVINCE");
    }


    public CityInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public CityInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_INFO_ENTITY\" (" + //
                "\"CITY_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"PROVINCE\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityInfoEntity entity) {
        stmt.clearBindings();
        String city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindString(1, city_id);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(2, city_name);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityInfoEntity entity) {
        stmt.clearBindings();
        String city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindString(1, city_id);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(2, city_name);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public CityInfoEntity readEntity(Cursor cursor, int offset) {
        CityInfoEntity entity = new CityInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityInfoEntity entity, int offset) {
        entity.setCity_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCity_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(CityInfoEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(CityInfoEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(CityInfoEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
