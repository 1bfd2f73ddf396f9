/*
 * Stores UserDataEntity objects in a 25-column SQLite table through greenDAO's AbstractDao. There
 * is an id key, four NOT NULL int columns and twenty nullable strings. bindValues turns one entity
 * into statement parameters 1 to 25; readEntity reads a cursor row back at offset plus ordinal.
 * Because the same position has to line up in four places, adding or moving a field means changing
 * Properties, createTable, both bindValues overloads and readEntity together. SQLite assigns the
 * id when it is null at insert, and updateKeyAfterInsert copies it back onto the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.UserDataEntity;

/**
 * DAO for table "USER_DATA_ENTITY".
 */
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    /**
     * Has to equal the literal table name in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id comes first, so readKey reads column 0 and bindValues binds it at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Birthday = new Property(1, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        /**
         * COVER here is an int, so its column is NOT NULL and is always bound, unlike the string
         * COVER in the video table.
         */
        public final static Property Cover = new Property(3, int.class, "cover", false, "COVER");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Faceurl = new Property(5, String.class, "faceurl", false, "FACEURL");
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property Has_received = new Property(7, int.class, "has_received", false, "HAS_RECEIVED");
        public final static Property IntelCode = new Property(8, String.class, "intelCode", false, "INTEL_CODE");
        public final static Property Level = new Property(9, String.class, "level", false, "LEVEL");
        public final static Property Nickname = new Property(10, String.class, "nickname", false, "NICKNAME");
        public final static Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        public final static Property Rename_card = new Property(12, String.class, "rename_card", false, "RENAME_CARD");
        public final static Property Sign = new Property(13, String.class, "sign", false, "SIGN");
        /**
         * Worked mapping for one field: ordinal 14 gives bind index 15 in bindValues and cursor
         * column offset plus 14 in readEntity.
         */
        public final static Property Uid = new Property(14, int.class, "uid", false, "UID");
        public final static Property Username = new Property(15, String.class, "username", false, "USERNAME");
        public final static Property Easemob = new Property(16, String.class, "easemob", false, "EASEMOB");
        public final static Property U_level = new Property(17, String.class, "u_level", false, "U_LEVEL");
        public final static Property U_level_name = new Property(18, String.class, "u_level_name", false, "U_LEVEL_NAME");
        public final static Property U_level_num = new Property(19, String.class, "u_level_num", false, "U_LEVEL_NUM");
        public final static Property Bbscookiename = new Property(20, String.class, "bbscookiename", false, "BBSCOOKIENAME");
        public final static Property Bbscookievalue = new Property(21, String.class, "bbscookievalue", false, "BBSCOOKIEVALUE");
        public final static Property Bbstoken = new Property(22, String.class, "bbstoken", false, "BBSTOKEN");
        public final static Property BearerToken = new Property(23, String.class, "bearerToken", false, "BEARER_TOKEN");
        /**
         * Ordinal 24 is the last column, so the highest bind index is 25 and a row takes columns
         * offset to offset plus 24.
         */
        public final static Property Login_token = new Property(24, String.class, "login_token", false, "LOGIN_TOKEN");
    }


    public UserDataEntityDao(DaoConfig config) {
        super(config);
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table over an existing one throws an SQL error
        // instead of keeping the stored rows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the ordinals: COVER, GENDER, HAS_RECEIVED and UID are NOT
        // NULL to match primitive int fields, and every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BIRTHDAY\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"COVER\" INTEGER NOT NULL," +
                "\"EMAIL\" TEXT," +
                "\"FACEURL\" TEXT," +
                "\"GENDER\" INTEGER NOT NULL," +
                "\"HAS_RECEIVED\" INTEGER NOT NULL," +
                "\"INTEL_CODE\" TEXT," +
                "\"LEVEL\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"RENAME_CARD\" TEXT," +
                "\"SIGN\" TEXT," +
                "\"UID\" INTEGER NOT NULL," +
                "\"USERNAME\" TEXT," +
                "\"EASEMOB\" TEXT," +
                "\"U_LEVEL\" TEXT," +
                "\"U_LEVEL_NAME\" TEXT," +
                "\"U_LEVEL_NUM\" TEXT," +
                "\"BBSCOOKIENAME\" TEXT," +
                "\"BBSCOOKIEVALUE\" TEXT," +
                "\"BBSTOKEN\" TEXT," +
                "\"BEARER_TOKEN\" TEXT," +
                "\"LOGIN_TOKEN\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        // Clearing first is what makes skipping a null string correct: that parameter is then
        // NULL, not the value bound for an earlier entity on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns a rowid, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(2, birthday);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }
        // Int fields are bound without a null check because a primitive always has a value, 0 by
        // default.
        stmt.bindLong(4, entity.getCover());
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(6, faceurl);
        }
        // GENDER and HAS_RECEIVED are at ordinals 6 and 7, so they take bind indexes 7 and 8.
        stmt.bindLong(7, entity.getGender());
        stmt.bindLong(8, entity.getHas_received());
        // From here on each string is checked for null before binding. An empty string is not
        // null, so it is stored as an empty TEXT value.
        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(9, intelCode);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(11, nickname);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(13, rename_card);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(14, sign);
        }
        // UID is the last int field; it binds at 15 because its ordinal is 14.
        stmt.bindLong(15, entity.getUid());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(16, username);
        }
        String easemob = entity.getEasemob();
        if (easemob != null) {
            stmt.bindString(17, easemob);
        }
        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(18, u_level);
        }
        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(19, u_level_name);
        }
        String u_level_num = entity.getU_level_num();
        if (u_level_num != null) {
            stmt.bindString(20, u_level_num);
        }
        // Indexes 21 to 25 carry the cookie and token strings in the same null-skipping way as the
        // other text fields.
        String bbscookiename = entity.getBbscookiename();
        if (bbscookiename != null) {
            stmt.bindString(21, bbscookiename);
        }
        String bbscookievalue = entity.getBbscookievalue();
        if (bbscookievalue != null) {
            stmt.bindString(22, bbscookievalue);
        }
        String bbstoken = entity.getBbstoken();
        if (bbstoken != null) {
            stmt.bindString(23, bbstoken);
        }
        String bearerToken = entity.getBearerToken();
        if (bearerToken != null) {
            stmt.bindString(24, bearerToken);
        }
        // Index 25 is the last parameter. Adding a column means adding a bind here with index 26
        // and the same change in the other overload.
        String login_token = entity.getLogin_token();
        if (login_token != null) {
            stmt.bindString(25, login_token);
        }
    }

    /**
     * Binds the same 25 parameters as the DatabaseStatement overload, for the raw Android
     * statement. The two bodies must stay line-for-line alike, or rows written by the two paths
     * will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        // Needed for the same reason as in the other overload: skipped nulls must not keep values
        // from a previous bind.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(2, birthday);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }
        stmt.bindLong(4, entity.getCover());
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(6, faceurl);
        }
        stmt.bindLong(7, entity.getGender());
        stmt.bindLong(8, entity.getHas_received());
        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(9, intelCode);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(11, nickname);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(13, rename_card);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(14, sign);
        }
        // Index 15, matching the UID binding in the overload above.
        stmt.bindLong(15, entity.getUid());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(16, username);
        }
        String easemob = entity.getEasemob();
        if (easemob != null) {
            stmt.bindString(17, easemob);
        }
        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(18, u_level);
        }
        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(19, u_level_name);
        }
        String u_level_num = entity.getU_level_num();
        if (u_level_num != null) {
            stmt.bindString(20, u_level_num);
        }
        String bbscookiename = entity.getBbscookiename();
        if (bbscookiename != null) {
            stmt.bindString(21, bbscookiename);
        }
        String bbscookievalue = entity.getBbscookievalue();
        if (bbscookievalue != null) {
            stmt.bindString(22, bbscookievalue);
        }
        String bbstoken = entity.getBbstoken();
        if (bbstoken != null) {
            stmt.bindString(23, bbstoken);
        }
        String bearerToken = entity.getBearerToken();
        if (bearerToken != null) {
            stmt.bindString(24, bearerToken);
        }
        String login_token = entity.getLogin_token();
        if (login_token != null) {
            // Last binding; together with the lines above it covers every column of the table
            // once.
            stmt.bindString(25, login_token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's slice of the row; with offset 0 that
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and lets the three-argument overload fill it, so reading is
        // written out only once.
        UserDataEntity entity = new UserDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        // Each setter reads the column at offset plus its ordinal, so the order must follow the
        // Properties list.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Strings pass through isNull so a stored NULL becomes null, not the empty or undefined
        // value a cursor might give.
        entity.setBirthday(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // COVER, GENDER, HAS_RECEIVED and UID are read with getInt and no isNull check, which
        // relies on their NOT NULL columns.
        entity.setCover(cursor.getInt(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFaceurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setHas_received(cursor.getInt(offset + 7));
        entity.setIntelCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNickname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRename_card(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSign(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Column offset plus 14 for UID, matching bind index 15.
        entity.setUid(cursor.getInt(offset + 14));
        entity.setUsername(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEasemob(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setU_level(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setU_level_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setU_level_num(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBbscookiename(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBbscookievalue(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBbstoken(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBearerToken(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Offset plus 24 is the last column this entity takes. A caller reading further columns
        // from a joined row starts at offset plus 25.
        entity.setLogin_token(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        // Writes the SQLite rowid into the entity so that later getKey and hasKey calls treat it
        // as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        // Null-tolerant: a null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        // Unlike getKey, this calls getId directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that stored rows of this type may be changed by update calls.
        return true;
    }

}
