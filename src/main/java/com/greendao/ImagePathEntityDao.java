/*
 * Persists ImagePathEntity rows in the IMAGE_PATH_ENTITY table through greenDAO's AbstractDao.
 * bindValues writes the four columns by index and readEntity reads them back from a cursor at an
 * offset. Every column is nullable, so each field is bound only when non-null and read behind an
 * isNull check. SQLite fills in a missing _id key, and updateKeyAfterInsert copies it back to the
 * entity. queryByPublishId adds a lookup of all rows whose PAI_PUBLISH column equals a given
 * value.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.pai.ImagePathEntity;

/**
 * DAO for table "IMAGE_PATH_ENTITY".
 */
public class ImagePathEntityDao extends AbstractDao<ImagePathEntity, Long> {

    public static final String TABLENAME = "IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        /**
         * PaiPublish (ordinal 2, column PAI_PUBLISH) and PublishId (ordinal 3, column PUBLISH_ID)
         * are separate columns, and queryByPublishId filters on PaiPublish.
         */
        public final static Property PaiPublish = new Property(2, Long.class, "paiPublish", false, "PAI_PUBLISH");
        public final static Property PublishId = new Property(3, Long.class, "publishId", false, "PUBLISH_ID");
    }


    public ImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column here is NOT NULL, so a row may hold NULL in every column except the _id that
        // SQLite fills in.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"PATH\" TEXT," +
                "\"PAI_PUBLISH\" INTEGER," +
                "\"PUBLISH_ID\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagePathEntity entity) {
        // Clearing first means a field skipped because it is null is stored as SQL NULL, not a
        // value left from an earlier binding.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        Long paiPublish = entity.getPaiPublish();
        if (paiPublish != null) {
            stmt.bindLong(3, paiPublish);
        }
        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(4, publishId);
        }
    }

    /**
     * Repeats the DatabaseStatement overload for a plain Android SQLiteStatement. Both must bind
     * path at 2, paiPublish at 3 and publishId at 4, or writes through one of them would put
     * values in the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagePathEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        Long paiPublish = entity.getPaiPublish();
        if (paiPublish != null) {
            stmt.bindLong(3, paiPublish);
        }
        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(4, publishId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it sits at offset + 0. offset is where this table's
        // columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImagePathEntity readEntity(Cursor cursor, int offset) {
        ImagePathEntity entity = new ImagePathEntity();
        // Creates an empty entity and delegates to the three-argument readEntity, so the
        // column-to-field mapping exists in one place only.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImagePathEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Nullable Long columns come back as null, not 0, because isNull is checked before
        // getLong.
        entity.setPaiPublish(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPublishId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImagePathEntity entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Storing it gives the entity its key, so
        // later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImagePathEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImagePathEntity entity) {
        return entity.getId() != null;
    }

    /** Images of one pai post, in insertion order (to-many relation of Pai_PublishEntity). */
    public java.util.List<ImagePathEntity> queryByPublishId(Long paiPublish) {
        // Builds a query with one equality condition on the PAI_PUBLISH column and returns every
        // matching row as a list.
        return queryBuilder().where(Properties.PaiPublish.eq(paiPublish)).list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to existing rows from these entities.
        return true;
    }

}
