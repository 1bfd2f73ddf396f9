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
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Void> {

    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Birthday = new Property(0, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Country = new Property(1, String.class, "country", false, "COUNTRY");
        public final static Property Cover = new Property(2, int.class, "cover", false, "COVER");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Faceurl = new Property(4, String.class, "faceurl", false, "FACEURL");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Has_received = new Property(6, int.class, "has_received", false, "HAS_RECEIVED");
        public final static Property IntelCode = new Property(7, String.class, "intelCode", false, "INTEL_CODE");
        public final static Property Level = new Property(8, String.class, "level", false, "LEVEL");
        public final static Property Nickname = new Property(9, String.class, "nickname", false, "NICKNAME");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property Rename_card = new Property(11, String.class, "rename_card", false, "RENAME_CARD");
        public final static Property Sign = new Property(12, String.class, "sign", false, "SIGN");
        public final static Property Uid = new Property(13, int.class, "uid", false, "UID");
        public final static Property Username = new Property(14, String.class, "username", false, "USERNAME");
        public final static Property Easemob = new Property(15, String.class, "easemob", false, "EASEMOB");
        public final static Property U_level = new Property(16, String.class, "u_level", false, "U_LEVEL");
        public final static Property U_level_name = new Property(17, String.class, "u_level_name", false, "U_LEVEL_NAME");
        public final static Property U_level_num = new Property(18, String.class, "u_level_num", false, "U_LEVEL_NUM");
    }


    public UserDataEntityDao(DaoConfig config) {
        super(config);
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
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
                "\"U_LEVEL_NUM\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(1, birthday);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }
        stmt.bindLong(3, entity.getCover());
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(5, faceurl);
        }
        stmt.bindLong(6, entity.getGender());
        stmt.bindLong(7, entity.getHas_received());
        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(8, intelCode);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(9, level);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(10, nickname);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(12, rename_card);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(13, sign);
        }
        stmt.bindLong(14, entity.getUid());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(15, username);
        }
        String easemob = entity.getEasemob();
        if (easemob != null) {
            stmt.bindString(16, easemob);
        }
        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(17, u_level);
        }
        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(18, u_level_name);
        }
        String u_level_num = entity.getU_level_num();
        if (u_level_num != null) {
            stmt.bindString(19, u_level_num);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(1, birthday);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }
        stmt.bindLong(3, entity.getCover());
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(5, faceurl);
        }
        stmt.bindLong(6, entity.getGender());
        stmt.bindLong(7, entity.getHas_received());
        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(8, intelCode);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(9, level);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(10, nickname);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(12, rename_card);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(13, sign);
        }
        stmt.bindLong(14, entity.getUid());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(15, username);
        }
        String easemob = entity.getEasemob();
        if (easemob != null) {
            stmt.bindString(16, easemob);
        }
        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(17, u_level);
        }
        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(18, u_level_name);
        }
        String u_level_num = entity.getU_level_num();
        if (u_level_num != null) {
            stmt.bindString(19, u_level_num);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        UserDataEntity entity = new UserDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        entity.setBirthday(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCountry(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.getInt(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setHas_received(cursor.getInt(offset + 6));
        entity.setIntelCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLevel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRename_card(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSign(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUid(cursor.getInt(offset + 13));
        entity.setUsername(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEasemob(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setU_level(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setU_level_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setU_level_num(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Void updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(UserDataEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
