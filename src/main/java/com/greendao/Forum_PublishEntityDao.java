/*
 * Persists Forum_PublishEntity objects in a nine-column SQLite table through greenDAO's
 * AbstractDao, with a nullable Long "_id" as key. Text fields (uid, fname, title, content, cid)
 * may be NULL, while fid, sortid and typeid are primitive ints stored in NOT NULL columns.
 * bindValues fills insert and update statements, readEntity and readKey rebuild objects from a
 * cursor row starting at a given offset, and updateKeyAfterInsert writes back the row id. All of
 * these rely on one column order shared with the Properties ordinals and the CREATE TABLE text.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.Forum_PublishEntity;

/**
 * DAO for table "FORUM__PUBLISH_ENTITY".
 */
public class Forum_PublishEntityDao extends AbstractDao<Forum_PublishEntity, Long> {

    /**
     * The table name contains two consecutive underscores. createTable and dropTable repeat it
     * literally, so all three strings must match.
     */
    public static final String TABLENAME = "FORUM__PUBLISH_ENTITY";

    /**
     * Properties of entity Forum_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals fix the column order. For example, Sortid at ordinal 6 is bound at index 7
         * and read from offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Fid = new Property(2, int.class, "fid", false, "FID");
        public final static Property Fname = new Property(3, String.class, "fname", false, "FNAME");
        public final static Property ForumTitle = new Property(4, String.class, "forumTitle", false, "FORUM_TITLE");
        public final static Property ForumContent = new Property(5, String.class, "forumContent", false, "FORUM_CONTENT");
        public final static Property Sortid = new Property(6, int.class, "sortid", false, "SORTID");
        public final static Property Typeid = new Property(7, int.class, "typeid", false, "TYPEID");
        public final static Property Cid = new Property(8, String.class, "cid", false, "CID");
    }


    public Forum_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Forum_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FID, SORTID and TYPEID are NOT NULL because their int fields are always bound. The TEXT
        // columns and "_id" accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM__PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"UID\" TEXT," +
                "\"FID\" INTEGER NOT NULL," +
                "\"FNAME\" TEXT," +
                "\"FORUM_TITLE\" TEXT," +
                "\"FORUM_CONTENT\" TEXT," +
                "\"SORTID\" INTEGER NOT NULL," +
                "\"TYPEID\" INTEGER NOT NULL," +
                "\"CID\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM__PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Forum_PublishEntity entity) {
        // Clearing first ensures that each null string skipped below is stored as SQL NULL instead
        // of a value left from a previous entity. A missing id lets SQLite assign one.
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Fid is an int and is bound without a check, so an unset value is stored as 0.
        stmt.bindLong(3, entity.getFid());
        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(4, fname);
        }
        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(5, forumTitle);
        }
        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(6, forumContent);
        }
        // Sortid and typeid follow the same rule as fid: they are always bound, and 0 is written
        // as 0.
        stmt.bindLong(7, entity.getSortid());
        stmt.bindLong(8, entity.getTypeid());
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(9, cid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Forum_PublishEntity entity) {
        stmt.clearBindings();
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getFid());
        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(4, fname);
        }
        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(5, forumTitle);
        }
        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(6, forumContent);
        }
        stmt.bindLong(7, entity.getSortid());
        stmt.bindLong(8, entity.getTypeid());
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(9, cid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Forum_PublishEntity readEntity(Cursor cursor, int offset) {
        Forum_PublishEntity entity = new Forum_PublishEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Forum_PublishEntity entity, int offset) {
        // Text columns use isNull so a SQL NULL becomes Java null. Int columns use getInt
        // directly, relying on NOT NULL. With offset 0, cid is read from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFid(cursor.getInt(offset + 2));
        entity.setFname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForumTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setForumContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortid(cursor.getInt(offset + 6));
        entity.setTypeid(cursor.getInt(offset + 7));
        entity.setCid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Forum_PublishEntity entity, long rowId) {
        // Assigns the inserted row id to the entity, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Forum_PublishEntity entity) {
        // Yields null for a null entity as well as for an entity without an id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Forum_PublishEntity entity) {
        // Expects a non-null entity. A null id means no row exists for it yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes AbstractDao pass the new row id to updateKeyAfterInsert.
        return true;
    }

}
