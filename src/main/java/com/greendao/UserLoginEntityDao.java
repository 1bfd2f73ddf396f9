package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.talrotor.forum.entity.login.UserLoginEntity;

/**
 * DAO for table "USER_LOGIN_ENTITY".
 */
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Void> {

    public static final String TABLENAME = "USER_LOGIN_ENTITY";

    /**
     * Properties of entity UserLoginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Avatar = new Property(0, String.class, "avatar", false, "AVATAR");
        public final static Property DecodeUserPassword = new Property(1, String.class, "decodeUserPassword", false, "DECODE_USER_PASSWORD");
        public final static Property IsWrong = new Property(2, boolean.class, "isWrong", false, "IS_WRONG");
        public final static Property LoginTime = new Property(3, long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property LoginType = new Property(4, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property LogoutTime = new Property(5, long.class, "logoutTime", false, "LOGOUT_TIME");
        public final static Property OpenId = new Property(6, String.class, "openId", false, "OPEN_ID");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property ThirdLoginType = new Property(8, String.class, "thirdLoginType", false, "THIRD_LOGIN_TYPE");
        public final static Property Uid = new Property(9, int.class, "uid", false, "UID");
        public final static Property UnionId = new Property(10, String.class, "unionId", false, "UNION_ID");
        public final static Property UserName = new Property(11, String.class, "userName", false, "USER_NAME");
        public final static Property UserPassword = new Property(12, String.class, "userPassword", false, "USER_PASSWORD");
    }


    public UserLoginEntityDao(DaoConfig config) {
        super(config);
    }

    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN_ENTITY\" (" + //
                "\"AVATAR\" TEXT," +
                "\"DECODE_USER_PASSWORD\" TEXT," +
                "\"IS_WRONG\" INTEGER NOT NULL," +
                "\"LOGIN_TIME\" INTEGER NOT NULL," +
                "\"LOGIN_TYPE\" INTEGER NOT NULL," +
                "\"LOGOUT_TIME\" INTEGER NOT NULL," +
                "\"OPEN_ID\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"THIRD_LOGIN_TYPE\" TEXT," +
                "\"UID\" INTEGER NOT NULL," +
                "\"UNION_ID\" TEXT," +
                "\"USER_NAME\" TEXT," +
                "\"USER_PASSWORD\" TEXT)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginEntity entity) {
        stmt.clearBindings();
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(1, avatar);
        }
        String decodeUserPassword = entity.getDecodeUserPassword();
        if (decodeUserPassword != null) {
            stmt.bindString(2, decodeUserPassword);
        }
        stmt.bindLong(3, entity.getIsWrong() ? 1L : 0L);
        stmt.bindLong(4, entity.getLoginTime());
        stmt.bindLong(5, entity.getLoginType());
        stmt.bindLong(6, entity.getLogoutTime());
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(7, openId);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        String thirdLoginType = entity.getThirdLoginType();
        if (thirdLoginType != null) {
            stmt.bindString(9, thirdLoginType);
        }
        stmt.bindLong(10, entity.getUid());
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(11, unionId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(12, userName);
        }
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(13, userPassword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
        stmt.clearBindings();
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(1, avatar);
        }
        String decodeUserPassword = entity.getDecodeUserPassword();
        if (decodeUserPassword != null) {
            stmt.bindString(2, decodeUserPassword);
        }
        stmt.bindLong(3, entity.getIsWrong() ? 1L : 0L);
        stmt.bindLong(4, entity.getLoginTime());
        stmt.bindLong(5, entity.getLoginType());
        stmt.bindLong(6, entity.getLogoutTime());
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(7, openId);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        String thirdLoginType = entity.getThirdLoginType();
        if (thirdLoginType != null) {
            stmt.bindString(9, thirdLoginType);
        }
        stmt.bindLong(10, entity.getUid());
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(11, unionId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(12, userName);
        }
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(13, userPassword);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        UserLoginEntity entity = new UserLoginEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        entity.setAvatar(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDecodeUserPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsWrong(cursor.getShort(offset + 2) != 0);
        entity.setLoginTime(cursor.getLong(offset + 3));
        entity.setLoginType(cursor.getInt(offset + 4));
        entity.setLogoutTime(cursor.getLong(offset + 5));
        entity.setOpenId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThirdLoginType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUid(cursor.getInt(offset + 9));
        entity.setUnionId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserPassword(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Void updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(UserLoginEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
