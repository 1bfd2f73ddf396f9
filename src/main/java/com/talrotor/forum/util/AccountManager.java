/*
 * Keeps the device's list of remembered accounts in the local user-login table and drives
 * switching between them. Four save methods build a record for each login type (0 to 3) and pass
 * it to saveAccountRecord, which merges it into any row with the same uid. login dispatches a
 * stored record by its type. Types 1 and 3 call the server, and on success the current user is
 * logged out (for type 3 only if someone is logged in). The account and then the session are saved
 * before LoginCallback hears of success. logout tears the session down through MyApplication and
 * stamps the logout time that isLogoutExpired later checks, so an account logged out too long ago
 * is sent back to LoginActivity.
 */
package com.talrotor.forum.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.login.LoginSmsActivity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.event.upload.AvatarChangedEvent;
import com.talrotor.forum.event.LoginEvent;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.ConfirmDialog;
import com.greendao.UserLoginEntityDao;
import com.hyphenate.EMCallBack;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for managing accounts in local database
 */
public class AccountManager {

    /**
     * Save an account with login type 0
     */
    public static void saveSessionAccount(UserDataEntity useData) {
        // Type 0 records carry no password; when merged into an existing row, saveAccountRecord
        // keeps that row's password and third-party fields, because its switch has no case for
        // type 0.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(0);
        userLoginEntity.setUserName(useData.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setPhone(useData.getPhone());
        userLoginEntity.setAvatar(useData.getFaceurl());
        userLoginEntity.setUid(useData.getUid());
        userLoginEntity.setIsWrong(false);
        
        saveAccountRecord(userLoginEntity);
    }

    /**
     * Save an account that logs in with user name and password
     */
    public static void savePasswordAccount(UserDataEntity useData, String password) {
        // The password given here is what saveAccountRecord copies for type 1 and what
        // loginWithPassword later sends to the server.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(1);
        userLoginEntity.setUserName(useData.getUsername());
        userLoginEntity.setUserPassword(password);
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setPhone(useData.getPhone());
        userLoginEntity.setAvatar(useData.getFaceurl());
        userLoginEntity.setUid(useData.getUid());
        userLoginEntity.setIsWrong(false);
        
        saveAccountRecord(userLoginEntity);
    }

    /**
     * Save an account that logs in with the given phone number
     */
    public static void savePhoneAccount(UserDataEntity userData, String phone) {
        // Unlike the other savers, this takes the phone from the argument rather than from
        // userData, and leaves isWrong unset on the new entity, whose value is then copied into
        // any existing row.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(2);
        userLoginEntity.setUserPassword("");
        userLoginEntity.setUserName(userData.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setAvatar(userData.getFaceurl());
        userLoginEntity.setPhone(phone);
        userLoginEntity.setUid(userData.getUid());
        
        saveAccountRecord(userLoginEntity);
    }

    /**
     * Save an account that logs in with a third party account
     *
     * @param thirdLoginType Third party account type
     * @param openId         OpenID
     * @param unionId        UnionID
     */
    public static void saveThirdPartyAccount(UserDataEntity
            userData, String thirdLoginType, String openId, String unionId) {
        // thirdLoginType, openId and unionId are the three values canAddThirdPartyAccount later
        // matches on together.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setUserName(userData.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setUserPassword("");
        userLoginEntity.setLoginType(3);
        userLoginEntity.setOpenId(openId);
        userLoginEntity.setUnionId(unionId);
        userLoginEntity.setThirdLoginType(thirdLoginType);
        userLoginEntity.setAvatar(userData.getFaceurl());
        userLoginEntity.setPhone(userData.getPhone());
        userLoginEntity.setUid(userData.getUid());
        
        saveAccountRecord(userLoginEntity);
    }

    /**
     * Upserts by uid: an existing row is updated field by field and written back under its own
     * key, so re-saving an account does not add a row; with no match the new entity is inserted as
     * built.
     */
    private static void saveAccountRecord(UserLoginEntity userLoginEntity) {
        UserLoginEntity     entity = DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(userLoginEntity.getUid())).unique();
        if (entity != null) {
            // These fields are copied for every type; the password and third-party fields below
            // change only for the types that use them.
            entity.setLoginType(userLoginEntity.getLoginType());
            entity.setUserName(userLoginEntity.getUserName());
            entity.setLoginTime(userLoginEntity.getLoginTime());
            entity.setAvatar(userLoginEntity.getAvatar());
            entity.setPhone(userLoginEntity.getPhone());
            entity.setIsWrong(userLoginEntity.getIsWrong());
            
            switch (userLoginEntity.getLoginType()) {
                case 1:
                    // Example: a row stored as type 3 and re-saved through savePasswordAccount
                    // becomes type 1 with the new password, while its openId, unionId and
                    // thirdLoginType stay as they were.
                    entity.setUserPassword(userLoginEntity.getDecodeUserPassword());
                    break;
                case 2:
                    entity.setPhone(userLoginEntity.getPhone());
                    entity.setUserPassword(userLoginEntity.getDecodeUserPassword());
                    break;
                case 3:
                    entity.setThirdLoginType(userLoginEntity.getThirdLoginType());
                    entity.setOpenId(userLoginEntity.getOpenId());
                    entity.setUnionId(userLoginEntity.getUnionId());
                    entity.setUserPassword(userLoginEntity.getDecodeUserPassword());
                    break;
                default:
                    
                    LogUtils.logFormatted("");
                    break;
            }
            
            // entity came from the DAO with its key set, so insertOrReplace overwrites that same
            // row.
            DatabaseManager.getUserLoginDao().insertOrReplace(entity);
        } else {
            DatabaseManager.getUserLoginDao().insertOrReplace(userLoginEntity);
        }
    }

    public static boolean canAddPhoneAccount(Context context, String phoneNumber) {
        // Matches on phone alone; because && short-circuits, checkAccountLimit and its dialog run
        // only when no row has this phone.
        UserLoginEntity userLoginEntity = DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.Phone.eq(phoneNumber)).unique();
        
        return userLoginEntity == null && checkAccountLimit(context);
    }

    public static boolean canAddThirdPartyAccount(Context context, String thirdType, String openID, String unionId) {
        // The three where clauses are combined with AND, so a row must match type, openId and
        // unionId together to count as existing.
        UserLoginEntity userLoginEntity = DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.ThirdLoginType.eq(thirdType)).where(UserLoginEntityDao.Properties.OpenId.eq(openID)).where(UserLoginEntityDao.Properties.UnionId.eq(unionId)).unique();
        
        return userLoginEntity == null && checkAccountLimit(context);
    }

    public static boolean canAddPasswordAccount(Context context, String userName) {
        // Matches on user name only, whatever the stored login type.
        UserLoginEntity entity = DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.UserName.eq(userName)).unique();
        
        return entity == null && checkAccountLimit(context);
    }

    /**
     * Returns true and shows a one-button dialog when isAccountLimitReached holds; otherwise
     * returns false without any UI.
     */
    public static boolean checkAccountLimit(Context context) {
        if (isAccountLimitReached()) {
            ConfirmDialog dialog = ConfirmDialog.create(context).setTitle("\u8d26\u53f7\u4e0a\u9650\u63d0\u793a").setContent("\u6bcf\u53f0\u8bbe\u5907\u6700\u591a\u53ef\u540c\u65f6\u7ed1\u5b9a300\u4e2a\u8d26\u53f7").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            
            // The listener only dismisses; the caller learns the outcome from the return value,
            // which is returned before the user taps anything.
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            
            dialog.show();
            
            return true;
        }
        
        return false;
    }

    private static boolean isAccountLimitReached() {
        // Example: 299 stored accounts gives false, 300 gives true. Since getAllAccounts returns
        // an empty list when its query fails, a failed query reads as under the limit.
        return getAllAccounts().size() >= 300;
    }

    public static List<UserLoginEntity> getPasswordAccounts() {
        // Only type 1 rows, most recent login first.
        return DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.LoginType.eq(1)).orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
    }

    public static void removeAccount(int uid) {
        // Does nothing when no row has this uid.
        UserLoginEntity entity = getAccount(uid);
        if (entity != null) {
            DatabaseManager.getUserLoginDao().delete(entity);
        }
    }

    public static List<UserLoginEntity> getAllAccounts() {
        try {
            // Newest login first; any exception is printed and an empty list returned, so callers
            // get a list rather than an exception.
            return DatabaseManager.getUserLoginDao().queryBuilder().orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
        } catch (Exception e) {
            e.printStackTrace();
            
            return new ArrayList<>();
        }
    }

    public static void login(final Context context, final UserLoginEntity userLoginEntity, final LoginCallback callback) {
        // Dispatches on the stored login type. Only types 1 and 3 report through onSuccess or
        // onFailure; type 0 just opens LoginActivity with check_login false and calls nothing on
        // callback, and unknown types are only logged.
        switch (userLoginEntity.getLoginType()) {
            case 0:
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("check_login", false);
                context.startActivity(intent);
                break;
            case 1:
                loginWithPassword(context, userLoginEntity, callback);
                break;
            case 2:
                // callback is used here without a null check, so callers with a type 2 record must
                // pass one; onRequireSms fires before the dialog that leads to LoginSmsActivity.
                callback.onRequireSms();
                loginWithSms(context, userLoginEntity.getPhone());
                break;
            case 3:
                loginWithThirdParty(context, userLoginEntity, callback);
                break;
            default:
                LogUtils.logObject("\u4e0d\u652f\u6301\u7684\u767b\u5f55\u7c7b\u578b");
                break;
        }
    }

    private static void loginWithPassword(final Context context, final UserLoginEntity
            userLoginEntity, final LoginCallback callback) {
        // An expired account fails at once, before any request, and the dialog's button opens
        // LoginActivity with the user name filled in.
        if (isLogoutExpired(userLoginEntity.getLogoutTime())) {
            if (callback != null) {
                callback.onFailure("");
            }
            final ConfirmDialog dialog = ConfirmDialog.create(context);
            dialog.setTitle("").setContent("").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", userLoginEntity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                }
            });
        } else {
            // isWrong marks a stored password the server has already rejected; such an account
            // skips the request and gets the same prompt as the expired case.
            if (!userLoginEntity.getIsWrong()) {
                UserApi userApi = new UserApi();
                // The request is asynchronous; callback hears back only from onError or from
                // handleResponse below.
                userApi.login(userLoginEntity.getUserName(), userLoginEntity.getDecodeUserPassword(), new ResponseCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        handleResponse(entity);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int responseCode) {
                        super.onError(request, e, responseCode);
                        
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }

                    // Result codes: 0 logs in, 2 marks the password wrong and prompts for a full
                    // login, 4 fails with no dialog, and any other code fails with the server's
                    // text.
                    public void handleResponse(final UsersEntity entity) {
                        super.onSuccess(entity);
                        if (entity.getRet() == 0) {
                            // The current session is torn down first in this path; both outcomes
                            // of logout then save the account and session the same way, so a
                            // failed logout does not stop the switch.
                            logout(context, new LogoutCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    AccountManager.savePasswordAccount(entity.getData(), userLoginEntity.getDecodeUserPassword());
                                    AccountManager.saveLoginSession(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    AccountManager.savePasswordAccount(entity.getData(), userLoginEntity.getDecodeUserPassword());
                                    AccountManager.saveLoginSession(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            if (entity.getRet() == 2) {
                                // The flag is set on the passed-in object, so a later login call
                                // with that same object takes the isWrong branch below without a
                                // request.
                                userLoginEntity.setIsWrong(true);
                                final ConfirmDialog dialog = ConfirmDialog.create(context);
                                dialog.setTitle("").setContent("").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                                dialog.show();
                                dialog.setOnButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra("username", userLoginEntity.getUserName());
                                        intent.putExtra("check_login", false);
                                        context.startActivity(intent);
                                    }
                                });
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            } else if (entity.getRet() == 4) {
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(entity.getText());
                                }
                            }
                        }
                    }
                });
            } else {
                final ConfirmDialog dialog = ConfirmDialog.create(context);
                dialog.setTitle("").setContent("").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.show();
                dialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("username", userLoginEntity.getUserName());
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);
                    }
                });
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        }
    }

    /**
     * Nothing is sent here; the SMS login happens in LoginSmsActivity, which starts only when the
     * button is tapped, with the stored phone as the phone extra.
     */
    private static void loginWithSms(Context context, final String phone) {
        final ConfirmDialog dialog = ConfirmDialog.create(context);
        dialog.setTitle("").setContent("").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginSmsActivity.class);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                
                dialog.dismiss();
            }
        });
    }

    private static void loginWithThirdParty(final Context context, final UserLoginEntity
            userLoginEntity, final LoginCallback callback) {
        // As in the password path, an expired account fails before any request and the dialog
        // opens LoginActivity with the user name filled in.
        if (isLogoutExpired(userLoginEntity.getLogoutTime())) {
            if (callback != null) {
                callback.onFailure("");
            }
            final ConfirmDialog dialog = ConfirmDialog.create(context);
            dialog.setTitle("").setContent("").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", userLoginEntity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            // The three identifiers are captured once, so the save in handleResponse stores
            // exactly the values sent to the server.
            final UserApi userApi = new UserApi();
            final String   openId=  userLoginEntity.getOpenId();
            final String   thirdLoginType=userLoginEntity.getThirdLoginType();
            final String   unionId=userLoginEntity.getUnionId();
            userApi.bindThirdPartyAccount(openId, thirdLoginType,unionId, new ResponseCallback<UsersEntity>() {
                @Override
                public void onSuccess(UsersEntity entity) {
                    handleResponse(entity);
                }

                @Override
                public void onError(Request request, Exception e, int responseCode) {
                    super.onError(request, e, responseCode);
                    
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }

                // Result codes: 0 logs in, 4 fails with no dialog, 1008 prompts a full login, and
                // any other code shows the server text in a toast and fails with it.
                public void handleResponse(final UsersEntity entity) {
                    super.onSuccess(entity);
                    
                    if (entity.getRet() == 0) {
                        // Unlike the password path, logout runs only when someone is logged in;
                        // otherwise the account and session are saved directly. In every case of
                        // code 0, the save is followed by callback.onSuccess.
                        if (UserManager.getInstance().isLogin()) {
                            logout(context, new LogoutCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    AccountManager.saveThirdPartyAccount(entity.getData(), thirdLoginType, openId,unionId);
                                    AccountManager.saveLoginSession(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    AccountManager.saveThirdPartyAccount(entity.getData(), thirdLoginType, openId, unionId);
                                    AccountManager.saveLoginSession(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            AccountManager.saveThirdPartyAccount(entity.getData(), thirdLoginType, openId, unionId);
                            AccountManager.saveLoginSession(context, entity);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    } else if (entity.getRet() == 4) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else if (entity.getRet() == 1008) {
                        // Code 1008 gets the same full-login prompt as an expired account.
                        final ConfirmDialog dialog = ConfirmDialog.create(context);
                        dialog.setTitle("").setContent("").setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content)).setButtonText("").setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                        dialog.show();
                        dialog.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", userLoginEntity.getUserName());
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else {
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailure(entity.getText());
                        }
                    }
                }
            });
        }
    }

    public static void logout(final Context context, final LogoutCallback callback) {
        // onStart is called synchronously, before the logout request, so callback must not be
        // null; onSuccess or onFailure comes later from MyApplication's EMCallBack.
        callback.onStart();
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                
                try {
                    // Cleanup runs only after MyApplication reports success; if any step in this
                    // try throws, the rest, including callback.onSuccess, is skipped and callback
                    // receives neither result.
                    SystemCookieUtil.removeCookie(context);
                    
                    try {
                        // Any exception from alias removal is swallowed so the remaining cleanup
                        // still runs; the alias callback only logs a failure message.
                        MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean state, String message) {
                                if (!state && message != null) {
                                    Log.e("accountManager", "removeAlias--->" + message);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                    // This and the alias removal take the uid from UserManager and are placed
                    // before its logout call.
                    AccountManager.markLoggedOut(UserManager.getInstance().getUid());
                    
                    UserManager.getInstance().logout();
                    SettingManager.getInstance().clearUserTokens();
                    
                    // Drops the forum, contact and group data cached in MyApplication so the next
                    // account does not see them.
                    MyApplication.getInstance().getParentForumsList().clear();
                    MyApplication.getInstance().setContactsDataEntity(null);
                    MyApplication.getInstance().setGroupEntityList(null);
                    
                    // Bus subscribers learn of the logout only after tokens and cached data are
                    // cleared.
                    MyApplication.getBus().post(new LogoutEvent());
                    
                    MyApplication.mTags.clear();
                    
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed logout skips all the local cleanup above, so cookies, tokens and the
                // stored logout time stay as they were.
                callback.onFailure("\u9000\u51fa\u767b\u5f55\u5931\u8d25");
            }

            @Override
            public void onProgress(int progress, String status) {
            
            }
        });
    }

    public static void markLoggedOut(int uid) {
        // Stamps the current time as the logout time that isLogoutExpired measures from; a uid
        // with no stored row is ignored.
        UserLoginEntity userLoginEntity = AccountManager.getAccount(uid);
        if (userLoginEntity != null) {
            userLoginEntity.setLogoutTime(System.currentTimeMillis());
            DatabaseManager.getUserLoginDao().insertOrReplace(userLoginEntity);
        }
    }

    public static UserLoginEntity getAccount(int uid) {
        // Returns null when no row has this uid; removeAccount, markLoggedOut, needsRelogin and
        // refreshAvatar all rely on that null check.
        UserLoginEntity userLoginEntity = DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(uid)).unique();
        return userLoginEntity;
    }

    // Whether the logout lies further back than the 90-day limit
    private static boolean isLogoutExpired(long logoutTime) {
        long diff = System.currentTimeMillis() - logoutTime;
        // The int cast truncates the day count from TimeUtil, and the comparison below is strict,
        // so a count equal to the limit is not yet expired.
        int  daysDiff = (int) TimeUtil.millisToDays(diff);
        
        return daysDiff > TimeUtil.daysLimit(90);
    }

    public static boolean needsRelogin(int uid) {
        // A uid with no stored record also counts as needing a fresh login.
        UserLoginEntity entity = getAccount(uid);
        return entity == null || isLogoutExpired(entity.getLogoutTime());
    }

    /**
     * Clears the previous user's tokens, cookies, forum list and UserManager state, then stores
     * the new user's data and posts LoginEvent. It does not touch the account list, so callers
     * save the account record first.
     */
    public static void saveLoginSession(Context context, UsersEntity userData) {
        SettingManager.getInstance().clearUserTokens();
        
        SystemCookieUtil.removeCookie(context);
        
        MyApplication.getInstance().getParentForumsList().clear();
        
        UserManager.getInstance().logout();
        
        UserDataEntity entity = userData.getData();
        
        // insertOrReplace overwrites any stored row with the same entity key.
        DatabaseManager.getUserDataDao().insertOrReplace(entity);
        
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUid(userData.getData().getUid());
        loginEvent.setHasReceived(userData.getData().getHas_received());
        MyApplication.getBus().post(loginEvent);
    }

    public static void refreshAvatar() {
        // Does nothing when logged out or when the current uid has no stored record, so no
        // AvatarChangedEvent is posted in those cases.
        if (UserManager.getInstance().isLogin()) {
            UserLoginEntity entity = AccountManager.getAccount(UserManager.getInstance().getUid());
            if (entity != null) {
                entity.setAvatar(UserManager.getInstance().getFaceUrl());
                DatabaseManager.getUserLoginDao().insertOrReplace(entity);
                
                AvatarChangedEvent avatarEvent = new AvatarChangedEvent();
                avatarEvent.setUid(UserManager.getInstance().getUid());
                MyApplication.getBus().post(avatarEvent);
            }
        }
    }

    /**
     * onSuccess and onFailure come only from login's type 1 and type 3 paths; onRequireSms only
     * from the type 2 path.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure(String error);

        void onRequireSms();
    }

    /**
     * onStart comes synchronously from logout; onSuccess or onFailure follows once MyApplication
     * reports back.
     */
    public interface LogoutCallback {
        void onStart();

        void onSuccess();

        void onFailure(String error);
    }

    public static void showRelogDialog(Context context, String message) {
        // Read before either button logs out, so the login screen is given the name of the user
        // who was signed in.
        final String userName          = UserManager.getInstance().getUsername();
        // Created on the calling thread, which must have a Looper; the delayed dismissals run on
        // that thread.
        final Handler          handler          = new Handler();
        final ProgressDialog progressDialog = new ProgressDialog
                (
                        context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context);
        twoButtonDialog.showWithTwoButtons(message, "", "");
        twoButtonDialog.getContentView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        twoButtonDialog.getOkButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // Both buttons log out; this one only dismisses the spinner one second after the logout
        // result, while the cancel button also opens LoginActivity.
        twoButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
                
                logout(context, new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000L);
                    }

                    @Override
                    public void onFailure(String message) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000L);
                    }
                });
            }
        });
        twoButtonDialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // Cancel ends the session too, so either choice logs out; this path then opens
        // LoginActivity with the saved name and check_login false.
        twoButtonDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoButtonDialog.dismiss();
                
                logout(context, new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", userName);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000L);
                    }

                    @Override
                    public void onFailure(String message) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", userName);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000L);
                    }
                });
            }
        });
    }

}
