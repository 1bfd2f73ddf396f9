/*
 * Builds JSON request bodies for account operations: password, code, email and third-party
 * sign-in, registration, verification-code sending, phone and email changes, logout, current-user
 * lookup and reward text. Each body goes, with an ApiUrls endpoint and the caller's callback, to
 * the inherited request method. Each method makes a new JSONObject, fills it from its arguments
 * and calls request once. The class declares no fields, so calls carry no shared state, and
 * outcomes arrive only through the ResponseCallback typed by T. Key names differ between
 * endpoints, for example openId versus openid and code versus verifyCode, so each body must keep
 * its exact keys.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.StringUtils;

public class UserApi<T> extends ApiRequest<T> {
    /*登陆*/
    public void login(String userName, String password, ResponseCallback<T> callback)
    {
        // If a put fails, the stack trace is printed and the request still goes out with the keys
        // already set; most methods below follow the same pattern.
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("username", userName);
            jsonParam.put("password", password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.LOGIN,jsonParam,callback);
    }
    /*登陆*/
    /*获取app设置*/
    public void loadSettings( ResponseCallback<T> callback)
    {
        // An empty body is sent, so the endpoint alone selects the settings lookup, as in
        // getCurrentUser.
        JSONObject jsonParam = new JSONObject();
        request(ApiUrls.LOAD_SETTINGS,jsonParam,callback);
    }
    /*获取app设置*/
    /*注册*/
    public void registerByPhone(String phone, String code, String nickname, ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("phone", phone);
            // The SMS code is sent under verifyCode here, whereas verifyPhone, changePhone and
            // loginWithCode send it under code.
            jsonParam.put("verifyCode", code);
            jsonParam.put("nickname", nickname);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.REGISTER_BY_PHONE, jsonParam, callback);
    }
    /*注册*/
    /*发送手机验证码*/
    public void sendPhoneCode(int type, String phone, String nation_code,ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            // The key code carries the nation code, not a verification code. Concatenating with an
            // empty string makes a null argument arrive as the text null rather than as a missing
            // value.
            jsonParam.put("code", nation_code + "");
            jsonParam.put("phone", phone);
            jsonParam.put("type",type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.SEND_PHONE_CODE, jsonParam, callback);
    }
    /*发送手机验证码*/
    /*发送邮箱验证码*/
    public void sendEmailCode(int type, String email, String nation_code,ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            // Same layout as sendPhoneCode with email in place of phone, including code holding
            // the nation code.
            jsonParam.put("code", nation_code + "");
            jsonParam.put("email", email);
            jsonParam.put("type",type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.SEND_EMAIL_CODE, jsonParam, callback);
    }
    /*发送邮箱验证码*/
    /*三方平台绑定*/
    public void bindThirdParty(int needBindThird, String weiboType, String openId,String userName, String newPwd, String phoneOrEmail, int gender, String unionid, String verifyCode,ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("username", userName);
            jsonParam.put("password", newPwd);
            // account type 0 means the account is bound by phone, otherwise by email
            if(AccountTypeUtils.getAccountType() == 0) {
                jsonParam.put("phone", phoneOrEmail);
                // The other contact key is sent as an empty string, so the body always holds both
                // phone and email.
                jsonParam.put("email", "");
            }else {
                jsonParam.put("email", phoneOrEmail);
                jsonParam.put("phone", "");
            }
            // Gender is sent as a string, so 1 becomes "1", while needBindThird below stays an
            // int.
            jsonParam.put("gender", gender + "");
            jsonParam.put("needBindThird", needBindThird);
            jsonParam.put("weiboType", weiboType);
            jsonParam.put("openId", openId);
            jsonParam.put("unionId",unionid);
            jsonParam.put("code",verifyCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.BIND_THIRD_PARTY,jsonParam,callback);
    }
    /*三方平台绑定*/
    /*检查用户名是否可用*/
    public void checkUsername(String username,ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("username", username);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.CHECK_USERNAME,jsonParam,callback);
    }
    /*检查用户名是否可用*/
    /*更改手机号码*/
    public  void changePhone(int changeType, String oldPhone, String newPhone, String code, ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            // changeType goes under type, the current number under old_phone and the new number
            // under phone.
            jsonParam.put("type", changeType);
            jsonParam.put("old_phone", oldPhone);
            jsonParam.put("phone", newPhone);
            jsonParam.put("code", code);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.CHANGE_PHONE, jsonParam, callback);
    }
    /*更改手机号码*/

    /*更改邮箱*/
    public void verifyEmail(int changeType, String newEmail, String verifyCode, ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("type", changeType);
            jsonParam.put("email", newEmail);
            jsonParam.put("verifyCode", verifyCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.VERIFY_EMAIL,jsonParam,callback);
    }
    /*更改邮箱*/
    /*第三方账号绑定已经存在的论坛账号*/
    public void bindThirdPartyAccount(String openId, String weiboType, String unionId, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try {
            // These camel-case keys differ from registerThirdParty, which sends openid, weibotype
            // and unionid in lower case for the same values.
            jsonParam.put("openId", openId);
            jsonParam.put("weiboType", weiboType);
            jsonParam.put("unionId",unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.BIND_THIRD_PARTY_ACCOUNT, jsonParam, callback);
    }
    /*第三方账号绑定已经存在的论坛账号*/
    /*三方平台 注册*/
    public void registerThirdParty(String openId, String unionid, String type, String username, String password, String nickname, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try {
            // The empty-string concatenation turns a null openId, type, username or password into
            // the text null. unionid and nickname are put as given.
            jsonParam.put("openid", openId + "");
            jsonParam.put("weibotype", type + "");
            jsonParam.put("unionid", unionid);
            jsonParam.put("username", username + "");
            jsonParam.put("password", password + "");
            jsonParam.put("nickname",nickname);

        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.REGISTER_THIRD_PARTY, jsonParam, callback);
    }
    /*三方平台 注册*/
    /*根据验证码登陆*/
    public void loginWithCode(String phone_num, String code, ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("phone", phone_num);
            // The code key is left out entirely when StringUtils.isEmpty reports the code empty,
            // so the same endpoint can be called with a phone number alone.
            if(!StringUtils.isEmpty(code))
                jsonParam.put("code", code);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.LOGIN_WITH_CODE, jsonParam, callback);
    }
    /*根据验证码登陆*/
    /*根据手机验证码验证手机号*/
    public void verifyPhone(String phone, String code, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("phone", phone);
            jsonParam.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.VERIFY_PHONE, jsonParam, callback);
    }
    /*根据手机验证码验证手机号*/
    /*获取当前登录用户的信息*/
    public void getCurrentUser(ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        request(ApiUrls.CURRENT_USER, jsonParam, callback);
    }
    /*获取当前登录用户的信息*/
    /*根据手机号登陆*/
    public void loginWithPassword(String phone_num, String password, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("phone", phone_num);
            jsonParam.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.LOGIN_WITH_PASSWORD, jsonParam, callback);
    }
    /*根据手机号登陆*/
    /*登陆退出*/
    public void logout(ResponseCallback<T> callback)
    {
        // Here the request call itself sits inside the try, so an exception it throws is printed
        // and not passed to the caller; in the other methods only the puts are guarded.
        try
        {
            JSONObject jsonParam = new JSONObject();
            request(ApiUrls.LOGOUT,jsonParam,callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /*登陆退出*/
    /*根据邮箱密码登陆*/
    public void loginByEmail(String account, String password, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try {
            // Email login reuses the password key of loginWithPassword but sends the account under
            // email instead of phone.
            jsonParam.put("email", account);
            jsonParam.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.LOGIN_BY_EMAIL, jsonParam, callback);
    }
    /*根据邮箱密码登陆*/

    /**
     * 发送登录短信验证码
     *
     * @param phone 手机号
     * @param code  图片验证码（未开启图片验证时为 null，不发送）
     */
    public void sendSmsCode(String phone, String code, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("phone", phone);
            // Only null omits verifyCode, so an empty string is still sent. loginWithCode, by
            // contrast, drops empty codes as well.
            if (code != null) {
                jsonParam.put("verifyCode", code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.userSendForLogin, jsonParam, callback);
    }

    /** 设置打赏语 */
    public void setRewardText(String text, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        // There is no try block here, so an exception from put reaches the caller and no request
        // is made.
        jsonParam.put("text", text);
        request(ApiUrls.userSetRewardText, jsonParam, callback);
    }
}
