/*
 * Keeps a per-account SQLite store of chat contacts, robot contacts, invite notifications and a
 * single unread-notify counter. Every public method is synchronized on the one shared instance and
 * first calls db(), which opens the helper for the account the chat client reports, or reopens it
 * when that account has changed. Reads build fresh Hashtable maps keyed by username, or lists
 * ordered by id. Writes go straight to the database through ContentValues with no caching in
 * between. The DAO classes in this package forward to this object and hold no database of their
 * own.
 */
package com.talrotor.forum.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrotor.forum.easemob.domain.EaseUser;
import com.talrotor.forum.easemob.domain.InviteMessage;
import com.talrotor.forum.easemob.domain.RobotUser;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 聊天本地数据库（每个环信用户一个库）：联系人、邀请通知、机器人和未读通知数。
 */
public class EaseDbManager {
    /**
     * These strings are the literal SQL table names in existing database files. The schema version
     * stays 1 and onUpgrade does nothing, so renaming one would leave installed databases without
     * the table the queries expect.
     */
    static final String TABLE_USER = "uers";
    static final String TABLE_INVITE = "new_friends_msgs";
    static final String TABLE_ROBOT = "robots";
    static final String TABLE_PREF = "pref";

    /**
     * Created lazily by getInstance. The same instance serves every account, and dbHelper is
     * swapped underneath it.
     */
    private static EaseDbManager instance;

    /**
     * dbHelper and dbUser change together: dbUser records which account the open helper's file
     * belongs to. close() nulls dbHelper so that the next db() call rebuilds it.
     */
    private DbOpenHelper dbHelper;
    private String dbUser;

    private EaseDbManager() {
    }

    public static synchronized EaseDbManager getInstance() {
        if (instance == null) {
            instance = new EaseDbManager();
        }
        return instance;
    }

    /** 当前环信用户的库；换了用户就换库 */
    private synchronized SQLiteDatabase db() {
        // The current user is read on every call, so callers never need to close anything when
        // switching accounts. The null-aware test closes the helper when the stored owner differs,
        // e.g. dbUser "u1" with current "u2", or dbUser "u1" with current null.
        String user = EMClient.getInstance().getCurrentUser();
        if (dbHelper != null && (user == null ? dbUser != null : !user.equals(dbUser))) {
            close();
        }
        if (dbHelper == null) {
            Context context = EMClient.getInstance().getContext();
            dbUser = user;
            // The file name is the account name plus "_ease.db", e.g. "u2_ease.db", which keeps
            // each account's rows apart.
            dbHelper = new DbOpenHelper(context, user + "_ease.db");
        }
        // The helper caches the opened database, so repeated calls return the same handle until
        // close().
        return dbHelper.getWritableDatabase();
    }

    public synchronized void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = db();
        // Clearing the table first makes it mirror the given list exactly. Contacts missing from
        // the list are dropped, and an empty list leaves the table empty.
        db.delete(TABLE_USER, null, null);
        for (EaseUser user : contactList) {
            // replace is used rather than insert, so a username that appears twice in the list
            // ends up as one row holding the later values.
            db.replace(TABLE_USER, null, userValues(user));
        }
    }

    public synchronized Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        Cursor cursor = db().rawQuery("select * from " + TABLE_USER, null);
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex("username")));
            user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
            user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            // Keyed by username, so callers can look a contact up directly. Each call returns a
            // new map.
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    public synchronized void deleteContact(String username) {
        db().delete(TABLE_USER, "username = ?", new String[]{username});
    }

    public synchronized void saveContact(EaseUser user) {
        db().replace(TABLE_USER, null, userValues(user));
    }

    private ContentValues userValues(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        return values;
    }

    public synchronized Map<String, RobotUser> getRobotList() {
        Map<String, RobotUser> users = new Hashtable<String, RobotUser>();
        Cursor cursor = db().rawQuery("select * from " + TABLE_ROBOT, null);
        while (cursor.moveToNext()) {
            RobotUser user = new RobotUser(cursor.getString(cursor.getColumnIndex("username")));
            user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
            user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        // Unlike getContactList, an empty table gives null rather than an empty map, so callers
        // must check for null. No method in this class inserts into the robot table.
        return users.isEmpty() ? null : users;
    }

    /** 保存一条邀请通知，返回它的 id。 */
    public synchronized int saveMessage(InviteMessage message) {
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("reason", message.getReason());
        values.put("time", message.getTime());
        // The status is stored as its enum ordinal, e.g. BEAGREED as 1, which is why the enum
        // order must not change.
        values.put("status", message.getStatus().ordinal());
        values.put("groupinviter", message.getGroupInviter());
        db.insert(TABLE_INVITE, null, values);
        int id = -1;
        // last_insert_rowid() gives the rowid of the row just inserted on this connection, and the
        // AUTOINCREMENT id column is that rowid. If no row comes back, the method returns -1.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from " + TABLE_INVITE, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public synchronized void updateMessage(int msgId, ContentValues values) {
        // values may hold any of the invite columns. The row is matched on the autoincrement id
        // that saveMessage returned.
        db().update(TABLE_INVITE, values, "id = ?", new String[]{String.valueOf(msgId)});
    }

    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        // Ordered by id descending, so the newest notification comes first.
        Cursor cursor = db().rawQuery("select * from " + TABLE_INVITE + " order by id desc", null);
        InviteMessage.InviteMessageStatus[] statuses = InviteMessage.InviteMessageStatus.values();
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setFrom(cursor.getString(cursor.getColumnIndex("username")));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
            msg.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            msg.setGroupInviter(cursor.getString(cursor.getColumnIndex("groupinviter")));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            // A stored ordinal outside the enum's range leaves the status null instead of
            // throwing. With the 25 current values, a stored 30 yields null.
            if (status >= 0 && status < statuses.length) {
                msg.setStatus(statuses[status]);
            }
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    public synchronized void deleteMessage(String from) {
        db().delete(TABLE_INVITE, "username = ?", new String[]{from});
    }

    public synchronized void deleteGroupMessages(String groupId) {
        db().delete(TABLE_INVITE, "groupid = ?", new String[]{groupId});
    }

    public synchronized void deleteGroupMessage(String groupId, String from) {
        // Matches on groupinviter rather than username, so it removes the entry for one group and
        // inviter pair.
        db().delete(TABLE_INVITE, "groupid = ? AND groupinviter = ?", new String[]{groupId, from});
    }

    public synchronized int getUnreadNotifyCount() {
        int count = 0;
        Cursor cursor = db().rawQuery("select unreadMsgCount from " + TABLE_PREF, null);
        // The pref table is meant to hold a single row. With no row yet, the count is 0.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public synchronized void setUnreadNotifyCount(int count) {
        ContentValues values = new ContentValues();
        values.put("unreadMsgCount", count);
        SQLiteDatabase db = db();
        // Every row is updated first, and a row is inserted only if none existed. This keeps the
        // table at a single row: the first call inserts and later calls overwrite.
        if (db.update(TABLE_PREF, values, null, null) == 0) {
            db.insert(TABLE_PREF, null, values);
        }
    }

    /**
     * Calling this twice does nothing the second time, because the helper is nulled after closing.
     * The next db() call opens a new helper.
     */
    public synchronized void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            // The schema version is fixed at 1, and no cursor factory is used.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // username is the primary key for contacts and robots, which is what makes replace()
            // overwrite a row instead of adding a duplicate.
            db.execSQL("CREATE TABLE " + TABLE_USER + " (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);");
            db.execSQL("CREATE TABLE " + TABLE_INVITE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
                    + "groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time INTEGER, groupinviter TEXT);");
            db.execSQL("CREATE TABLE " + TABLE_ROBOT + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT);");
            db.execSQL("CREATE TABLE " + TABLE_PREF + " (unreadMsgCount INTEGER);");
        }

        /**
         * Empty: while the version stays 1 this is never invoked, and after a version bump the old
         * tables would be kept as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
