package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.my.ImageEntity;

/**
 * DAO for table "IMAGE_ENTITY".
 */
public class ImageEntityDao extends AbstractDao<ImageEntity, Void> {

    public static final String TABLENAME = "IMAGE_ENTITY";

    /**
     * Properties of entity ImageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ImageUrl = new Property(0, String.class, "imageUrl", false, "IMAGE_URL");
    }


    public ImageEntityDao(DaoConfig config) {
        super(config);
    }

    public ImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_ENTITY\" (" + //
                "\"IMAGE_URL\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageEntity entity) {
        stmt.clearBindings();
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(1, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageEntity entity) {
        stmt.clearBindings();
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(1, imageUrl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ImageEntity readEntity(Cursor cursor, int offset) {
        ImageEntity entity = new ImageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageEntity entity, int offset) {
        entity.setImageUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final Void updateKeyAfterInsert(ImageEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(ImageEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ImageEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
