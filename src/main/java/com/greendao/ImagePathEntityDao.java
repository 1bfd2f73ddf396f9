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
public class ImagePathEntityDao extends AbstractDao<ImagePathEntity, Void> {

    public static final String TABLENAME = "IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Path = new Property(0, String.class, "path", false, "PATH");
        public final static Property PaiPublish = new Property(1, Long.class, "paiPublish", false, "PAI_PUBLISH");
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
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_PATH_ENTITY\" (" + //
                "\"PATH\" TEXT," +
                "\"PAI_PUBLISH\" INTEGER)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagePathEntity entity) {
        stmt.clearBindings();
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        Long paiPublish = entity.getPaiPublish();
        if (paiPublish != null) {
            stmt.bindLong(2, paiPublish);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagePathEntity entity) {
        stmt.clearBindings();
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        Long paiPublish = entity.getPaiPublish();
        if (paiPublish != null) {
            stmt.bindLong(2, paiPublish);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ImagePathEntity readEntity(Cursor cursor, int offset) {
        ImagePathEntity entity = new ImagePathEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImagePathEntity entity, int offset) {
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPaiPublish(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(ImagePathEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(ImagePathEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ImagePathEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Images of one pai post, in insertion order (to-many relation of Pai_PublishEntity). */
    public java.util.List<ImagePathEntity> queryByPublishId(Long paiPublish) {
        return queryBuilder().where(Properties.PaiPublish.eq(paiPublish)).list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
