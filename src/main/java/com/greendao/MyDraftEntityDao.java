/*
 * Stores MyDraftEntity objects as rows of the thirty-column MY_DRAFT_ENTITY table through
 * greenDAO's AbstractDao. bindValues turns each field into a statement parameter and readEntity
 * rebuilds the fields from a cursor. Both use one fixed order: the Properties ordinal, the CREATE
 * TABLE position, the bind index minus one and the cursor index minus the offset all agree. Field
 * types are converted along the way. Dates become epoch milliseconds, booleans become 1 or 0, and
 * the atUsersList value passes through a MentionListConverter held by this DAO. Primitive fields
 * map to NOT NULL columns and are always written. Object fields are written only when non-null and
 * read back as null when the column is NULL. Any new field must be added at the same position in
 * all four places.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.my.MyDraftEntity;

/**
 * DAO for table "MY_DRAFT_ENTITY".
 */
public class MyDraftEntityDao extends AbstractDao<MyDraftEntity, Long> {

    public static final String TABLENAME = "MY_DRAFT_ENTITY";

    /**
     * One converter instance serves both bindValues overloads and readEntity. It turns atUsersList
     * into the String stored in AT_USERS_LIST and back.
     */
    private final MyDraftEntity.MentionListConverter atUsersListConverter = new MyDraftEntity.MentionListConverter();

    /**
     * Properties of entity MyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The bind index is the ordinal plus one and the cursor index is offset plus the ordinal.
         * For example, Content at ordinal 20 is bound at 21 and read at offset + 20.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(3, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Images = new Property(4, String.class, "images", false, "IMAGES");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property ImgStrings = new Property(6, String.class, "imgStrings", false, "IMG_STRINGS");
        public final static Property Modelnumbers = new Property(7, String.class, "modelnumbers", false, "MODELNUMBERS");
        /**
         * A Date property is kept in an INTEGER column as milliseconds from getTime and rebuilt
         * with new Date(long) when read.
         */
        public final static Property Time = new Property(8, java.util.Date.class, "time", false, "TIME");
        public final static Property Readers = new Property(9, String.class, "readers", false, "READERS");
        public final static Property BtType = new Property(10, int.class, "btType", false, "BT_TYPE");
        public final static Property BtId = new Property(11, int.class, "btId", false, "BT_ID");
        public final static Property ForumId = new Property(12, Long.class, "forumId", false, "FORUM_ID");
        public final static Property Source = new Property(13, int.class, "source", false, "SOURCE");
        public final static Property Candrft = new Property(14, String.class, "candrft", false, "CANDRFT");
        public final static Property TempleteName = new Property(15, String.class, "templeteName", false, "TEMPLETE_NAME");
        /**
         * The column name is TEMPLETE_U_R_L, with an underscore before each capital of the
         * property name, and raw SQL must use that exact spelling.
         */
        public final static Property TempleteURL = new Property(16, String.class, "templeteURL", false, "TEMPLETE_U_R_L");
        /**
         * boolean properties map to INTEGER NOT NULL columns holding 1 for true and 0 for false.
         */
        public final static Property Anonymous = new Property(17, boolean.class, "anonymous", false, "ANONYMOUS");
        public final static Property Ishasvideo = new Property(18, boolean.class, "ishasvideo", false, "ISHASVIDEO");
        public final static Property AtContent = new Property(19, String.class, "atContent", false, "AT_CONTENT");
        public final static Property Content = new Property(20, String.class, "content", false, "CONTENT");
        public final static Property Pid = new Property(21, Long.class, "pid", false, "PID");
        public final static Property TypeId = new Property(22, String.class, "typeId", false, "TYPE_ID");
        public final static Property TypeString = new Property(23, String.class, "typeString", false, "TYPE_STRING");
        public final static Property JoinMeet = new Property(24, boolean.class, "joinMeet", false, "JOIN_MEET");
        public final static Property Isread = new Property(25, int.class, "isread", false, "ISREAD");
        public final static Property Status = new Property(26, int.class, "status", false, "STATUS");
        public final static Property Submitted = new Property(27, int.class, "submitted", false, "SUBMITTED");
        public final static Property ToPost = new Property(28, int.class, "toPost", false, "TO_POST");
        /**
         * Declared as String because that is the type the converter produces for the column, not
         * the entity's own type for atUsersList.
         */
        public final static Property AtUsersList = new Property(29, String.class, "atUsersList", false, "AT_USERS_LIST");
    }


    public MyDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public MyDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Exactly the int and boolean properties get NOT NULL columns: TYPE, BT_TYPE, BT_ID,
        // SOURCE, ANONYMOUS, ISHASVIDEO, JOIN_MEET, ISREAD, STATUS, SUBMITTED and TO_POST. TIME
        // stays nullable because Date is an object.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_DRAFT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"UID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"SUB_TITLE\" TEXT," +
                "\"IMAGES\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"IMG_STRINGS\" TEXT," +
                "\"MODELNUMBERS\" TEXT," +
                "\"TIME\" INTEGER," +
                "\"READERS\" TEXT," +
                "\"BT_TYPE\" INTEGER NOT NULL," +
                "\"BT_ID\" INTEGER NOT NULL," +
                "\"FORUM_ID\" INTEGER," +
                "\"SOURCE\" INTEGER NOT NULL," +
                "\"CANDRFT\" TEXT," +
                "\"TEMPLETE_NAME\" TEXT," +
                "\"TEMPLETE_U_R_L\" TEXT," +
                "\"ANONYMOUS\" INTEGER NOT NULL," +
                "\"ISHASVIDEO\" INTEGER NOT NULL," +
                "\"AT_CONTENT\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"PID\" INTEGER," +
                "\"TYPE_ID\" TEXT," +
                "\"TYPE_STRING\" TEXT," +
                "\"JOIN_MEET\" INTEGER NOT NULL," +
                "\"ISREAD\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"SUBMITTED\" INTEGER NOT NULL," +
                "\"TO_POST\" INTEGER NOT NULL," +
                "\"AT_USERS_LIST\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_DRAFT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyDraftEntity entity) {
        // Clearing first makes every skipped null field land as SQL NULL instead of a value from
        // the previous binding.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound. Since _id is INTEGER PRIMARY KEY, SQLite assigns a
        // fresh rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(4, subTitle);
        }
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(5, images);
        }
        // Primitive int fields have no null state, so they are bound without a check.
        stmt.bindLong(6, entity.getType());
        String imgStrings = entity.getImgStrings();
        if (imgStrings != null) {
            stmt.bindString(7, imgStrings);
        }
        String modelnumbers = entity.getModelnumbers();
        if (modelnumbers != null) {
            stmt.bindString(8, modelnumbers);
        }
        java.util.Date time = entity.getTime();
        if (time != null) {
            // Stores milliseconds since the epoch. A Date one second after the epoch binds 1000.
            stmt.bindLong(9, time.getTime());
        }
        String readers = entity.getReaders();
        if (readers != null) {
            stmt.bindString(10, readers);
        }
        // BT_TYPE and BT_ID sit at 11 and 12, after READERS at 10 and before FORUM_ID at 13,
        // following the ordinals.
        stmt.bindLong(11, entity.getBtType());
        stmt.bindLong(12, entity.getBtId());
        Long forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindLong(13, forumId);
        }
        stmt.bindLong(14, entity.getSource());
        String candrft = entity.getCandrft();
        if (candrft != null) {
            stmt.bindString(15, candrft);
        }
        String templeteName = entity.getTempleteName();
        if (templeteName != null) {
            stmt.bindString(16, templeteName);
        }
        String templeteURL = entity.getTempleteURL();
        if (templeteURL != null) {
            stmt.bindString(17, templeteURL);
        }
        // true binds 1 and false binds 0. readEntity reverses this by treating any nonzero value
        // as true.
        stmt.bindLong(18, entity.isAnonymous() ? 1L : 0L);
        stmt.bindLong(19, entity.isIshasvideo() ? 1L : 0L);
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(20, atContent);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(21, content);
        }
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(22, pid);
        }
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(23, typeId);
        }
        String typeString = entity.getTypeString();
        if (typeString != null) {
            stmt.bindString(24, typeString);
        }
        // JOIN_MEET at 25 is the third boolean. ISREAD through TO_POST follow at 26 to 29 as plain
        // ints.
        stmt.bindLong(25, entity.isJoinMeet() ? 1L : 0L);
        stmt.bindLong(26, entity.getIsread());
        stmt.bindLong(27, entity.getStatus());
        stmt.bindLong(28, entity.getSubmitted());
        stmt.bindLong(29, entity.getToPost());
        // The list is converted before binding. When the converter returns null, parameter 30
        // stays unbound and the column is stored as NULL.
        String atUsersList = atUsersListConverter.convertToDatabaseValue(entity.getAtUsersList());
        if (atUsersList != null) {
            stmt.bindString(30, atUsersList);
        }
    }

    /**
     * Same field-to-parameter mapping as the DatabaseStatement overload, here for an Android
     * SQLiteStatement. A change to one overload must be made identically in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyDraftEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(4, subTitle);
        }
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(5, images);
        }
        stmt.bindLong(6, entity.getType());
        String imgStrings = entity.getImgStrings();
        if (imgStrings != null) {
            stmt.bindString(7, imgStrings);
        }
        String modelnumbers = entity.getModelnumbers();
        if (modelnumbers != null) {
            stmt.bindString(8, modelnumbers);
        }
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time.getTime());
        }
        String readers = entity.getReaders();
        if (readers != null) {
            stmt.bindString(10, readers);
        }
        stmt.bindLong(11, entity.getBtType());
        stmt.bindLong(12, entity.getBtId());
        Long forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindLong(13, forumId);
        }
        stmt.bindLong(14, entity.getSource());
        String candrft = entity.getCandrft();
        if (candrft != null) {
            stmt.bindString(15, candrft);
        }
        String templeteName = entity.getTempleteName();
        if (templeteName != null) {
            stmt.bindString(16, templeteName);
        }
        String templeteURL = entity.getTempleteURL();
        if (templeteURL != null) {
            stmt.bindString(17, templeteURL);
        }
        stmt.bindLong(18, entity.isAnonymous() ? 1L : 0L);
        stmt.bindLong(19, entity.isIshasvideo() ? 1L : 0L);
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(20, atContent);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(21, content);
        }
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(22, pid);
        }
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(23, typeId);
        }
        String typeString = entity.getTypeString();
        if (typeString != null) {
            stmt.bindString(24, typeString);
        }
        stmt.bindLong(25, entity.isJoinMeet() ? 1L : 0L);
        stmt.bindLong(26, entity.getIsread());
        stmt.bindLong(27, entity.getStatus());
        stmt.bindLong(28, entity.getSubmitted());
        stmt.bindLong(29, entity.getToPost());
        // This overload also converts through the shared atUsersListConverter, so both write paths
        // store AT_USERS_LIST in the same format.
        String atUsersList = atUsersListConverter.convertToDatabaseValue(entity.getAtUsersList());
        if (atUsersList != null) {
            stmt.bindString(30, atUsersList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset + 0, where offset is the position
        // of this table's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyDraftEntity readEntity(Cursor cursor, int offset) {
        // Allocates a blank entity and fills it through the three-argument readEntity, so the
        // mapping exists once.
        MyDraftEntity entity = new MyDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyDraftEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt is called without isNull because TYPE is NOT NULL. The same holds for every int
        // and boolean read below.
        entity.setType(cursor.getInt(offset + 5));
        entity.setImgStrings(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModelnumbers(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL TIME gives a null Date rather than a Date at the epoch. Otherwise the stored
        // milliseconds are wrapped in a new Date.
        entity.setTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setReaders(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBtType(cursor.getInt(offset + 10));
        entity.setBtId(cursor.getInt(offset + 11));
        entity.setForumId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSource(cursor.getInt(offset + 13));
        entity.setCandrft(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTempleteName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTempleteURL(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false.
        entity.setAnonymous(cursor.getShort(offset + 17) != 0);
        entity.setIshasvideo(cursor.getShort(offset + 18) != 0);
        entity.setAtContent(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setContent(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPid(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setTypeId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTypeString(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJoinMeet(cursor.getShort(offset + 24) != 0);
        entity.setIsread(cursor.getInt(offset + 25));
        entity.setStatus(cursor.getInt(offset + 26));
        entity.setSubmitted(cursor.getInt(offset + 27));
        entity.setToPost(cursor.getInt(offset + 28));
        // The converter only sees non-null strings. A NULL column sets atUsersList to null without
        // calling convertToEntityProperty.
        entity.setAtUsersList(cursor.isNull(offset + 29) ? null : atUsersListConverter.convertToEntityProperty(cursor.getString(offset + 29)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyDraftEntity entity, long rowId) {
        // Writes the SQLite-assigned rowid back, so the entity now carries its key for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyDraftEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyDraftEntity entity) {
        // Dereferences entity without a check, so a null entity throws NullPointerException. A
        // draft not yet inserted with a null id returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing MY_DRAFT_ENTITY rows from changed
        // entities.
        return true;
    }

}
