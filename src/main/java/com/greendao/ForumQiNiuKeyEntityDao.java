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
public class ForumQiNiuKeyEntityDao extends AbstractDao<ForumQiNiuKeyEntity, Void> {

    public static final String TABLENAME = "FORUM_QI_NIU_KEY_ENTITY";

    /**
     * Properties of entity ForumQiNiuKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Height = new Property(0, int.class, "height", false, "HEIGHT");
        public final static Property Position = new Property(1, String.class, "position", false, "POSITION");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property ItemId = new Property(5, Long.class, "itemId", false, "ITEM_ID");
        public final static Property Uid = new Property(6, String.class, "uid", false, "UID");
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
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_QI_NIU_KEY_ENTITY\" (" + //
                "\"HEIGHT\" INTEGER NOT NULL," +
                "\"POSITION\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"URL\" TEXT," +
                "\"WIDTH\" INTEGER NOT NULL," +
                "\"ITEM_ID\" INTEGER," +
                "\"UID\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_QI_NIU_KEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumQiNiuKeyEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHeight());
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
        stmt.bindLong(3, entity.getType());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getWidth());
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(6, itemId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumQiNiuKeyEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHeight());
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
        stmt.bindLong(3, entity.getType());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getWidth());
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(6, itemId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ForumQiNiuKeyEntity readEntity(Cursor cursor, int offset) {
        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumQiNiuKeyEntity entity, int offset) {
        entity.setHeight(cursor.getInt(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setItemId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Void updateKeyAfterInsert(ForumQiNiuKeyEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(ForumQiNiuKeyEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ForumQiNiuKeyEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
