/*
 * Holds the signed-in user's record for the whole app, loading it from the database on first use.
 * Access goes through a lazily created singleton whose methods, all but updateEasemob, are
 * synchronized on that instance. The record itself lives in a static field that setUserData and
 * logout replace. When no record is present, getters return 0 or an empty string. Most string
 * getters append "" to the value, so they never return null.
 */
package com.talrotor.forum.util;

import android.text.TextUtils;

import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.greendao.UserDataEntityDao;

public class UserManager {

    /**
     * Cached user row. Null means it is not loaded yet or the user has logged out, and the next
     * getUserData call then queries the database again.
     */
    private static UserDataEntity userData;
    private static UserManager instance;

    public synchronized static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
    }

    public synchronized boolean isLogin() {
        // Logged in means a record was found and its uid is positive.
        return getUserData() != null && getUserData().getUid() > 0;
    }

    public synchronized UserDataEntity getUserData() {
        try {
            // Queries only while the cache is empty, asking for the single row with uid above 0.
            // Any exception from the query is printed and turns into a null result.
            if (userData == null) {
                userData = (UserDataEntity) DatabaseManager.getInstance().getUserQuery()
                        .where(UserDataEntityDao.Properties.Uid.gt(0)).unique();
                if (userData != null && userData.getUid() <= 0) {
                    return null;
                }
            }
            return userData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void setUserData(UserDataEntity data) {
        userData = data;
    }

    public synchronized int getUid() {
        return getUserData() == null ? 0 : getUserData().getUid();
    }

    public synchronized String getUsername() {
        return getUserData() == null ? "" : getUserData().getUsername() + "";
    }

    public synchronized String getLoginToken() {
        return getUserData() == null ? "" : getUserData().getLogin_token() + "";
    }

    public synchronized String getFaceUrl() {
        return getUserData() == null ? "" : getUserData().getFaceurl() + "";
    }

    public synchronized String getPhone() {
        return getUserData() == null ? "" : getUserData().getPhone() + "";
    }

    public synchronized int getGender() {
        return getUserData() == null ? 0 : getUserData().getGender();
    }

    public synchronized String getIntelCode() {
        return getUserData() == null ? "" : getUserData().getIntelCode() + "";
    }

    public synchronized String getNickname() {
        return getUserData() == null ? "" : getUserData().getNickname() + "";
    }

    public synchronized String getEasemob() {
        return getUserData() == null ? "" : getUserData().getEasemob() + "";
    }

    public synchronized String getBbsCookieName() {
        return getUserData() == null ? "" : getUserData().getBbscookiename() + "";
    }

    public synchronized String getBbsCookieValue() {
        return getUserData() == null ? "" : getUserData().getBbscookievalue() + "";
    }

    public synchronized String getBbsToken() {
        return getUserData() == null ? "" : getUserData().getBbstoken() + "";
    }

    public synchronized int getCover() {
        return getUserData() == null ? 0 : getUserData().getCover();
    }

    public synchronized String getAuthorization() {
        if (getUserData() == null)
            return "";
        // Returns "Bearer " plus the stored token when one exists, e.g. token abc gives "Bearer
        // abc". With no token it returns "".
        return TextUtils.isEmpty(getUserData().getBearerToken()) ? "" : "Bearer " + getUserData().getBearerToken();
    }

    public synchronized String getUserLevel() {
        return getUserData() == null ? "" : getUserData().getU_level();
    }

    /**
     * This setter and setBirthday change only the cached record. Nothing is written to the
     * database here, unlike in updateEasemob.
     */
    public synchronized void setGender(int gender) {
        if (getUserData() != null) {
            getUserData().setGender(gender);
        }
    }

    public synchronized void setBirthday(String birthday) {
        if (getUserData() != null) {
            getUserData().setBirthday(birthday);
        }
    }

    /**
     * Deletes the stored users first and then clears the cache, so the next getUserData finds no
     * row and returns null.
     */
    public synchronized void logout() {
        DatabaseManager.getInstance().deleteAllUsers();
        setUserData(null);
    }

    /**
     * Acts only when a user with a non-zero uid is loaded and the value is not null. It sets the
     * field on the record and then saves that record through DatabaseManager.updateUser.
     */
    public void updateEasemob(String easemob){
        if (getUid() != 0 && easemob != null){
            getUserData().setEasemob(easemob);
            DatabaseManager.getInstance().updateUser(getUserData());
            if (userData != null) {
                userData.setEasemob(easemob);
            }
        }
    }
}
