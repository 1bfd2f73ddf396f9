/*
 * Reads and writes ForumQiNiuKeyEntity records in a nine-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long "_id". The table mixes four primitive int columns (height,
 * position, type, width), which are always stored, with nullable text and Long columns, which are
 * stored only when set. bindValues fills insert and update statements, readEntity and readKey
 * rebuild objects from cursor rows, and updateKeyAfterInsert writes the generated row id back. The
 * Properties ordinals, the createTable column list, the bind indexes (ordinal + 1) and the cursor
 * columns (offset + ordinal) share one fixed order.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;

/**
 * DAO for table "FORUM_QI_NIU_KEY_ENTITY".
 */
public class ForumQiNiuKeyEntityDao extends AbstractDao<ForumQiNiuKeyEntity, Long> {

    public static final String TABLENAME = "FORUM_QI_NIU_KEY_ENTITY";

    /**
     * Properties of entity ForumQiNiuKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Height = new Property(1, int.class, "height", false, "HEIGHT");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * Width comes after Url, not with the other int columns, so it is bound at index 6 and
         * read from offset + 5. Its position in the table must stay the same as in readEntity.
         */
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        /**
         * ItemId and OwnerId are Long objects that may be null, unlike the int columns. Their
         * INTEGER columns therefore carry no NOT NULL.
         */
        public final static Property ItemId = new Property(6, Long.class, "itemId", false, "ITEM_ID");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property OwnerId = new Property(8, Long.class, "ownerId", false, "OWNER_ID");
    }


    public ForumQiNiuKeyEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HEIGHT, POSITION, TYPE and WIDTH are NOT NULL because their int fields always have a
        // value. URL, ITEM_ID, UID and OWNER_ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_QI_NIU_KEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HEIGHT\" INTEGER NOT NULL," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"URL\" TEXT," +
                "\"WIDTH\" INTEGER NOT NULL," +
                "\"ITEM_ID\" INTEGER," +
                "\"UID\" TEXT," +
                "\"OWNER_ID\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_QI_NIU_KEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumQiNiuKeyEntity entity) {
        // Clearing the old bindings means every null field that is skipped below is stored as SQL
        // NULL. A null id lets SQLite assign the row id on insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are bound unconditionally as longs, so 0 is stored as 0, never as NULL.
        stmt.bindLong(2, entity.getHeight());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getType());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getWidth());
        // Nullable Longs are bound only when present. For example, an entity whose itemId is null
        // leaves parameter 7 as NULL.
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(7, itemId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(9, ownerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumQiNiuKeyEntity entity) {
        // Repeats the DatabaseStatement binding for Android's SQLiteStatement. The two overloads
        // must stay identical in order and indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHeight());
        stmt.bindLong(3, entity.getPosition());
        stmt.bindLong(4, entity.getType());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getWidth());
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(7, itemId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(9, ownerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumQiNiuKeyEntity readEntity(Cursor cursor, int offset) {
        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumQiNiuKeyEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt is called without an isNull check. This relies on the NOT NULL int columns, since
        // a NULL there would come back as 0.
        entity.setHeight(cursor.getInt(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        // The Long columns use isNull so a missing value becomes null rather than 0.
        entity.setItemId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOwnerId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumQiNiuKeyEntity entity, long rowId) {
        // Puts the new row id on the entity, so a later update or delete addresses that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumQiNiuKeyEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumQiNiuKeyEntity entity) {
        // True once the entity has an id, whether assigned before insert or written back by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables the base class to call updateKeyAfterInsert after inserts.
        return true;
    }

}
