/*
 * Maps ColumnEditEntity objects to rows of the COLUMN_EDIT_ENTITY table and back for greenDAO's
 * AbstractDao. The nullable primary key _id comes first, followed by two nullable text columns and
 * several primitive fields stored in NOT NULL INTEGER columns. Primitives are always bound and are
 * read without null checks. The boolean is_delete is stored as the integer 1 or 0. The Properties
 * ordinals, the CREATE TABLE column order, the bind indices (ordinal plus one) and the cursor
 * offsets must stay aligned whenever a column is added or moved.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.column.ColumnEditEntity;

/**
 * DAO for table "COLUMN_EDIT_ENTITY".
 */
public class ColumnEditEntityDao extends AbstractDao<ColumnEditEntity, Long> {

    public static final String TABLENAME = "COLUMN_EDIT_ENTITY";

    /**
     * Properties of entity ColumnEditEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id, at ordinal 0, is the only primary key property. It is read at offset + 0 and bound
         * at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Each int property corresponds to an INTEGER NOT NULL column. When the entity field has
         * not been set, its Java default of 0 is what gets stored.
         */
        public final static Property Col_id = new Property(1, int.class, "col_id", false, "COL_ID");
        public final static Property Col_name = new Property(2, String.class, "col_name", false, "COL_NAME");
        public final static Property Col_type = new Property(3, int.class, "col_type", false, "COL_TYPE");
        public final static Property Col_sort = new Property(4, int.class, "col_sort", false, "COL_SORT");
        public final static Property Col_extra = new Property(5, String.class, "col_extra", false, "COL_EXTRA");
        public final static Property Is_top = new Property(6, int.class, "is_top", false, "IS_TOP");
        public final static Property Is_recommend = new Property(7, int.class, "is_recommend", false, "IS_RECOMMEND");
        /**
         * SQLite has no boolean column type, so Is_delete is stored as INTEGER and converted in
         * both directions by bindValues and readEntity.
         */
        public final static Property Is_delete = new Property(8, boolean.class, "is_delete", false, "IS_DELETE");
    }


    public ColumnEditEntityDao(DaoConfig config) {
        super(config);
    }

    public ColumnEditEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS. With false, creating a table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A NOT NULL column that a statement left unbound would reject the row. This is why
        // bindValues binds every primitive column unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"COLUMN_EDIT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"COL_ID\" INTEGER NOT NULL," +
                "\"COL_NAME\" TEXT," +
                "\"COL_TYPE\" INTEGER NOT NULL," +
                "\"COL_SORT\" INTEGER NOT NULL," +
                "\"COL_EXTRA\" TEXT," +
                "\"IS_TOP\" INTEGER NOT NULL," +
                "\"IS_RECOMMEND\" INTEGER NOT NULL," +
                "\"IS_DELETE\" INTEGER NOT NULL)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLUMN_EDIT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColumnEditEntity entity) {
        // Clearing first makes the null-skipped parameters (Id, col_name, col_extra) NULL instead
        // of leftovers from the previous entity bound to this reused statement.
        stmt.clearBindings();
        Long Id = entity.getId();
        // A null Id leaves parameter 1 NULL, so SQLite generates the rowid on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Primitive getters cannot return null, so the values are bound directly, matching the NOT
        // NULL columns.
        stmt.bindLong(2, entity.getCol_id());
        String col_name = entity.getCol_name();
        if (col_name != null) {
            stmt.bindString(3, col_name);
        }
        stmt.bindLong(4, entity.getCol_type());
        stmt.bindLong(5, entity.getCol_sort());
        String col_extra = entity.getCol_extra();
        if (col_extra != null) {
            stmt.bindString(6, col_extra);
        }
        stmt.bindLong(7, entity.getIs_top());
        stmt.bindLong(8, entity.getIs_recommend());
        // true is stored as 1L and false as 0L. readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(9, entity.getIs_delete() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColumnEditEntity entity) {
        // This mirrors the DatabaseStatement overload for Android's SQLiteStatement, and the two
        // must stay index-for-index identical.
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getCol_id());
        String col_name = entity.getCol_name();
        if (col_name != null) {
            stmt.bindString(3, col_name);
        }
        stmt.bindLong(4, entity.getCol_type());
        stmt.bindLong(5, entity.getCol_sort());
        String col_extra = entity.getCol_extra();
        if (col_extra != null) {
            stmt.bindString(6, col_extra);
        }
        stmt.bindLong(7, entity.getIs_top());
        stmt.bindLong(8, entity.getIs_recommend());
        stmt.bindLong(9, entity.getIs_delete() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ColumnEditEntity readEntity(Cursor cursor, int offset) {
        ColumnEditEntity entity = new ColumnEditEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColumnEditEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull check is made here, because the COL_ID column is NOT NULL.
        entity.setCol_id(cursor.getInt(offset + 1));
        entity.setCol_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCol_type(cursor.getInt(offset + 3));
        entity.setCol_sort(cursor.getInt(offset + 4));
        entity.setCol_extra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_top(cursor.getInt(offset + 6));
        entity.setIs_recommend(cursor.getInt(offset + 7));
        // The stored 1 or 0 is read as a short and compared with zero, so 1 gives true and 0 gives
        // false.
        entity.setIs_delete(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ColumnEditEntity entity, long rowId) {
        // Since _id is the rowid alias, the returned rowId is the new key, and it is stored in the
        // entity for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ColumnEditEntity entity) {
        // This returns null for a null entity. hasKey below throws a NullPointerException in that
        // case.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColumnEditEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows and refresh loaded entities.
        return true;
    }

}
