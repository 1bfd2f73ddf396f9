/*
 * Maps AddImgTextEntity objects to rows of the ADD_IMG_TEXT_ENTITY SQLite table and back, as the
 * per-type DAO that greenDAO's AbstractDao uses for inserts, updates, loads and queries.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * prepared statement by 1-based parameter index, and readEntity reads them back by 0-based cursor
 * offset. Both sides rely on one column order in which the primary key _id is the second column,
 * not the first. The Properties ordinals, the CREATE TABLE column list, the bind indices and the
 * cursor offsets must therefore always change together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.forum.AddImgTextEntity;

/**
 * DAO for table "ADD_IMG_TEXT_ENTITY".
 */
public class AddImgTextEntityDao extends AbstractDao<AddImgTextEntity, Long> {

    public static final String TABLENAME = "ADD_IMG_TEXT_ENTITY";

    /**
     * Properties of entity AddImgTextEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is the cursor offset that readEntity reads it from, and the ordinal
         * plus one is the statement index that bindValues binds it to. For example, InputContent
         * is read at offset + 0 and bound at index 1.
         */
        public final static Property InputContent = new Property(0, String.class, "inputContent", false, "INPUT_CONTENT");
        /**
         * Id is the only property flagged as primary key, and it sits at ordinal 1. This is why
         * readKey and readEntity take the key from offset + 1, and bindValues binds it at index 2.
         */
        public final static Property Id = new Property(1, Long.class, "Id", true, "_id");
        public final static Property DraftId = new Property(2, Long.class, "draftId", false, "DRAFT_ID");
        public final static Property AtUids = new Property(3, String.class, "atUids", false, "AT_UIDS");
        public final static Property FailId = new Property(4, Long.class, "failId", false, "FAIL_ID");
        /**
         * Position is a primitive int, so it has no null state. It matches the NOT NULL POSITION
         * column and is always bound.
         */
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
        public final static Property HintName = new Property(6, String.class, "hintName", false, "HINT_NAME");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property AtContent = new Property(8, String.class, "atContent", false, "AT_CONTENT");
    }


    public AddImgTextEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession builds its DAOs through this constructor, passing itself, so this DAO works
     * against the session's own DaoConfig and identity scope.
     */
    public AddImgTextEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on an existing table does nothing. When it is
        // false, execSQL fails on an existing table. DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid. An insert that leaves _id
        // unbound therefore gets a fresh id, which updateKeyAfterInsert then copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_IMG_TEXT_ENTITY\" (" + //
                "\"INPUT_CONTENT\" TEXT," +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DRAFT_ID\" INTEGER," +
                "\"AT_UIDS\" TEXT," +
                "\"FAIL_ID\" INTEGER," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"HINT_NAME\" TEXT," +
                "\"UID\" TEXT," +
                "\"AT_CONTENT\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_IMG_TEXT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddImgTextEntity entity) {
        // The statement is reused for many entities, and null fields are skipped rather than
        // bound. Without clearBindings, a skipped parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(1, inputContent);
        }
        Long Id = entity.getId();
        // A null Id leaves parameter 2 as NULL, so an insert lets SQLite assign the next rowid.
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(3, draftId);
        }
        String atUids = entity.getAtUids();
        if (atUids != null) {
            stmt.bindString(4, atUids);
        }
        Long failId = entity.getFailId();
        if (failId != null) {
            stmt.bindLong(5, failId);
        }
        // Position is bound without a null check because getPosition yields a primitive.
        stmt.bindLong(6, entity.getPosition());
        String hintName = entity.getHintName();
        if (hintName != null) {
            stmt.bindString(7, hintName);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(9, atContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddImgTextEntity entity) {
        // This overload performs the same binding for Android's raw SQLiteStatement. Both
        // overloads must stay identical, index for index, or rows written through the two paths
        // will differ.
        stmt.clearBindings();
        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(1, inputContent);
        }
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(2, Id);
        }
        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(3, draftId);
        }
        String atUids = entity.getAtUids();
        if (atUids != null) {
            stmt.bindString(4, atUids);
        }
        Long failId = entity.getFailId();
        if (failId != null) {
            stmt.bindLong(5, failId);
        }
        stmt.bindLong(6, entity.getPosition());
        String hintName = entity.getHintName();
        if (hintName != null) {
            stmt.bindString(7, hintName);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(9, atContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key is the second of
        // them, so a block starting at offset 3 takes its id from column 4. A NULL key yields
        // null, not 0.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public AddImgTextEntity readEntity(Cursor cursor, int offset) {
        // This creates an empty entity and delegates to the three-argument readEntity. That method
        // can also refill an instance that already exists.
        AddImgTextEntity entity = new AddImgTextEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddImgTextEntity entity, int offset) {
        // Each nullable column is tested with isNull before it is read, so a NULL in the table
        // stays null in the entity instead of turning into a default value.
        entity.setInputContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDraftId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAtUids(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFailId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // Position is read without an isNull check. This relies on the NOT NULL constraint on
        // POSITION.
        entity.setPosition(cursor.getInt(offset + 5));
        entity.setHintName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAtContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddImgTextEntity entity, long rowId) {
        // Because _id aliases the rowid, the rowId of the new row is its key. Storing it in the
        // entity lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddImgTextEntity entity) {
        // getKey accepts a null entity and returns null. hasKey below dereferences its argument,
        // so it throws a NullPointerException on null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddImgTextEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows and to refresh entities in
        // place.
        return true;
    }

}
