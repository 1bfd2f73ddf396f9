/*
 * Maps DiscoverViewStateEntity objects to rows of a four-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long in "_id". createTable and dropTable manage the schema. The
 * base class calls bindValues to write an entity into an insert or update statement, and readKey
 * or readEntity to rebuild one from a cursor row. Column order is shared by the Properties
 * ordinals, the CREATE TABLE text, the bind indexes (ordinal + 1) and the cursor positions (offset
 * + ordinal), so all four must change together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.DiscoverViewStateEntity;

/**
 * DAO for table "DISCOVER_VIEW_STATE_ENTITY".
 */
public class DiscoverViewStateEntityDao extends AbstractDao<DiscoverViewStateEntity, Long> {

    public static final String TABLENAME = "DISCOVER_VIEW_STATE_ENTITY";

    /**
     * Properties of entity DiscoverViewStateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. For example, Url at ordinal 3 is bound at index 4 and read
         * from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScrollY = new Property(1, int.class, "scrollY", false, "SCROLL_Y");
        public final static Property Page = new Property(2, int.class, "page", false, "PAGE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }


    public DiscoverViewStateEntityDao(DaoConfig config) {
        super(config);
    }

    public DiscoverViewStateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SCROLL_Y and PAGE are NOT NULL because they back primitive ints, which are always bound
        // and read back with no null check. URL is left nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_VIEW_STATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SCROLL_Y\" INTEGER NOT NULL," +
                "\"PAGE\" INTEGER NOT NULL," +
                "\"URL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_VIEW_STATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverViewStateEntity entity) {
        // Clearing first matters because a statement can be reused. A skipped null id or URL then
        // binds as SQL NULL instead of keeping the previous entity's value. A NULL "_id" on insert
        // lets SQLite choose the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScrollY());
        stmt.bindLong(3, entity.getPage());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverViewStateEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScrollY());
        stmt.bindLong(3, entity.getPage());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiscoverViewStateEntity readEntity(Cursor cursor, int offset) {
        DiscoverViewStateEntity entity = new DiscoverViewStateEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiscoverViewStateEntity entity, int offset) {
        // The offset lets the entity start partway into the cursor row, as in a joined query. With
        // offset 5, URL is read from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScrollY(cursor.getInt(offset + 1));
        entity.setPage(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscoverViewStateEntity entity, long rowId) {
        // Copies the new SQLite row id into the entity, so a later update or delete of the same
        // object targets its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscoverViewStateEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscoverViewStateEntity entity) {
        // A null id means the entity has no row yet. The entity itself must not be null here,
        // unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity can take its key after insert, which is
        // how updateKeyAfterInsert gets called.
        return true;
    }

}
