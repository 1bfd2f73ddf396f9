/*
 * Persists ForumImagePathEntity objects in a SQLite table of four nullable text columns plus an
 * integer "_id" key, on top of greenDAO's AbstractDao. createTable and dropTable manage the table.
 * bindValues turns an entity into statement parameters for insert and update. readKey and
 * readEntity turn a cursor row back into a key or an entity. The Properties ordinals, the column
 * list in createTable, the bind indexes and the cursor positions all follow the same order, with
 * bind index = ordinal + 1 and cursor column = offset + ordinal. After an insert the new row id is
 * written back into the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.ForumImagePathEntity;

/**
 * DAO for table "FORUM_IMAGE_PATH_ENTITY".
 */
public class ForumImagePathEntityDao extends AbstractDao<ForumImagePathEntity, Long> {

    public static final String TABLENAME = "FORUM_IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ForumImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the key is numeric. The remaining four properties are Strings at ordinals 1 to 4,
         * each of which may be null.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property LocalImagePath = new Property(1, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
        public final static Property Aid = new Property(2, String.class, "aid", false, "AID");
        public final static Property ForumPublish = new Property(3, String.class, "forumPublish", false, "FORUM_PUBLISH");
        public final static Property ImagePathUrl = new Property(4, String.class, "imagePathUrl", false, "IMAGE_PATH_URL");
    }


    public ForumImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // None of the TEXT columns is NOT NULL, which matches the null checks in bindValues and
        // the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"LOCAL_IMAGE_PATH\" TEXT," +
                "\"AID\" TEXT," +
                "\"FORUM_PUBLISH\" TEXT," +
                "\"IMAGE_PATH_URL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumImagePathEntity entity) {
        // Clearing is required because a skipped parameter must read as NULL, not as a value left
        // from an earlier entity. For example, an entity with only aid set binds index 3, plus
        // index 1 if it has an id. Indexes 2, 4 and 5 stay NULL.
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(2, localImagePath);
        }
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(3, aid);
        }
        String forumPublish = entity.getForumPublish();
        if (forumPublish != null) {
            stmt.bindString(4, forumPublish);
        }
        String imagePathUrl = entity.getImagePathUrl();
        if (imagePathUrl != null) {
            stmt.bindString(5, imagePathUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumImagePathEntity entity) {
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(2, localImagePath);
        }
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(3, aid);
        }
        String forumPublish = entity.getForumPublish();
        if (forumPublish != null) {
            stmt.bindString(4, forumPublish);
        }
        String imagePathUrl = entity.getImagePathUrl();
        if (imagePathUrl != null) {
            stmt.bindString(5, imagePathUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's slice of the row. A NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumImagePathEntity readEntity(Cursor cursor, int offset) {
        ForumImagePathEntity entity = new ForumImagePathEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumImagePathEntity entity, int offset) {
        // Each text column is checked with isNull first so that SQL NULL comes back as a Java
        // null. The order must track the Properties ordinals: with offset 0, imagePathUrl is
        // column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setForumPublish(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImagePathUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumImagePathEntity entity, long rowId) {
        // Stores the SQLite row id on the entity after insert, so the object now counts as
        // persisted for hasKey and getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumImagePathEntity entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumImagePathEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True makes AbstractDao call updateKeyAfterInsert after each insert.
        return true;
    }

}
