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
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Long> {

    public static final String TABLENAME = "USER_LOGIN_ENTITY";

    /**
     * Properties of entity UserLoginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property DecodeUserPassword = new Property(2, String.class, "decodeUserPassword", false, "DECODE_USER_PASSWORD");
        public final static Property IsWrong = new Property(3, boolean.class, "isWrong", false, "IS_WRONG");
        public final static Property LoginTime = new Property(4, long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property LoginType = new Property(5, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property LogoutTime = new Property(6, long.class, "logoutTime", false, "LOGOUT_TIME");
        public final static Property OpenId = new Property(7, String.class, "openId", false, "OPEN_ID");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property ThirdLoginType = new Property(9, String.class, "thirdLoginType", false, "THIRD_LOGIN_TYPE");
        public final static Property Uid = new Property(10, int.class, "uid", false, "UID");
        public final static Property UnionId = new Property(11, String.class, "unionId", false, "UNION_ID");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property UserPassword = new Property(13, String.class, "userPassword", false, "USER_PASSWORD");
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
                "\"_id\" INTEGER PRIMARY KEY," +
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
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        String decodeUserPassword = entity.getDecodeUserPassword();
        if (decodeUserPassword != null) {
            stmt.bindString(3, decodeUserPassword);
        }
        stmt.bindLong(4, entity.getIsWrong() ? 1L : 0L);
        stmt.bindLong(5, entity.getLoginTime());
        stmt.bindLong(6, entity.getLoginType());
        stmt.bindLong(7, entity.getLogoutTime());
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(8, openId);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
        String thirdLoginType = entity.getThirdLoginType();
        if (thirdLoginType != null) {
            stmt.bindString(10, thirdLoginType);
        }
        stmt.bindLong(11, entity.getUid());
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(12, unionId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(14, userPassword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        String decodeUserPassword = entity.getDecodeUserPassword();
        if (decodeUserPassword != null) {
            stmt.bindString(3, decodeUserPassword);
        }
        stmt.bindLong(4, entity.getIsWrong() ? 1L : 0L);
        stmt.bindLong(5, entity.getLoginTime());
        stmt.bindLong(6, entity.getLoginType());
        stmt.bindLong(7, entity.getLogoutTime());
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(8, openId);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
        String thirdLoginType = entity.getThirdLoginType();
        if (thirdLoginType != null) {
            stmt.bindString(10, thirdLoginType);
        }
        stmt.bindLong(11, entity.getUid());
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(12, unionId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(14, userPassword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        UserLoginEntity entity = new UserLoginEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDecodeUserPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsWrong(cursor.getShort(offset + 3) != 0);
        entity.setLoginTime(cursor.getLong(offset + 4));
        entity.setLoginType(cursor.getInt(offset + 5));
        entity.setLogoutTime(cursor.getLong(offset + 6));
        entity.setOpenId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setThirdLoginType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUid(cursor.getInt(offset + 10));
        entity.setUnionId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserPassword(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
