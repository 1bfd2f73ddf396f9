/*
 * Sends form-encoded POST requests to the forum API, wrapping the caller's parameters in a signed
 * envelope with device, network and screen metadata. The constructor configures the shared HTTP
 * client fetched from OkHttpClientManager. request resolves relative paths through UrlBuilder,
 * builds the JSON body with buildParams, signs it and hands everything to
 * OkHttpClientManager.postForm, which reports back through the caller's ResponseCallback typed by
 * T. Logged-in users also send user id and login token, with a signature that includes the uid.
 * Subclasses may override buildParams to change the envelope.
 */
package com.talrotor.forum.base;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.OkHttpClientManager.HttpParam;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DeviceUtil;
import com.talrotor.forum.util.RequestSigner;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.OkHttpClient;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * api请求接口。泛型用于根据不同的业务需求生成不同的json类型。
 */
public abstract class ApiRequest<T> {
    /**
     * Static, so a single reference is shared by every instance of every subclass.
     */
    private static OkHttpClient httpClient;

    /**
     * The client is always fetched again from OkHttpClientManager, so the null check has no effect; 15 s
     * connect, read and write timeouts are reapplied on each construction and change the shared
     * client for every request.
     */
    public ApiRequest() {
        if (httpClient == null) {
            httpClient = OkHttpClientManager.getHttpClient();
        }
        httpClient = OkHttpClientManager.getHttpClient();
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(15, TimeUnit.SECONDS);
        httpClient.setReadTimeout(15, TimeUnit.SECONDS);
        httpClient.setFollowSslRedirects(true);
    }

    /**
     * 发送请求
     *
     * @param url 请求地址
     * @param params 请求参数
     * @param callback 回调方法
     */
    protected void request(String url, JSONObject params, ResponseCallback<T> callback) {
        if (!url.contains("http://") && !url.contains("https://")) {
            url = UrlBuilder.buildUrl(url);
        }
        // A UUID with its dashes removed gives a 32-character hex nonce, new on each call. It is
        // signed together with the millisecond timestamp, and both are also sent so the server can
        // rebuild the signature.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        long timestamp = System.currentTimeMillis();
        // The signature and the "data" field are both computed from this one object, so they
        // always describe the same content.
        JSONObject paramsObj = buildParams(params);

        HttpParam screenHeight;
        // Only requests whose url contains the expanded REAL_SCREEN_HEIGHT_URL report the
        // application's real screen height. A height of zero or less falls back to
        // AppConstants.screenHeight, which is the value every other request sends.
        if (url.contains(UrlBuilder.buildUrl(ApiUrls.REAL_SCREEN_HEIGHT_URL))) {
            int height = MyApplication.getInstance().getScreenRealHeight();
            if (height <= 0) {
                height = AppConstants.screenHeight;
            }
            screenHeight = new HttpParam("screen_height", height + "");
        } else {
            screenHeight = new HttpParam("screen_height", AppConstants.screenHeight + "");
        }

        // Login state is read once here and selects one of two field sets. The logged-in set adds
        // user_id and login_token and passes the uid into the signature; the other set uses the
        // signing overload without a uid.
        if (UserManager.getInstance().isLogin()) {
            OkHttpClientManager.postForm(url, new HttpParam[]{
                    new HttpParam("user_id", UserManager.getInstance().getUid() + ""),
                    new HttpParam("login_token", UserManager.getInstance().getLoginToken() + ""),
                    new HttpParam("nonce", nonce),
                    new HttpParam("codeSign", RequestSigner.createSignature(nonce, paramsObj, UserManager.getInstance().getUid() + "", timestamp)),
                    new HttpParam("timestamp", timestamp + ""),
                    new HttpParam("data", paramsObj.toString()),
                    new HttpParam("version", AppConstants.versionName + ""),
                    new HttpParam("product_version", "340"),
                    new HttpParam("platform", DeviceUtil.getPlatform()),
                    new HttpParam("network", MyApplication.getNetworkType() + ""),
                    new HttpParam("device", MyApplication.getDeviceId_2() + ""),
                    new HttpParam("screen_width", AppConstants.screenWidth + ""),
                    screenHeight,
                    new HttpParam("system", "2"),
                    new HttpParam("system_version", Build.VERSION.SDK_INT + ""),
                    new HttpParam("new_device", AppPrefs.getInstance().getNewDevice()+"")}, callback);
        } else { //未登录
            OkHttpClientManager.postForm(url, new HttpParam[]{
                    new HttpParam("nonce", nonce),
                    new HttpParam("codeSign", RequestSigner.createSignature(nonce, paramsObj, timestamp)),
                    new HttpParam("timestamp", timestamp + ""),
                    new HttpParam("data", paramsObj.toString()),
                    new HttpParam("version", AppConstants.versionName + ""),
                    new HttpParam("product_version", "340"),
                    new HttpParam("platform", DeviceUtil.getPlatform()),
                    new HttpParam("network", MyApplication.getNetworkType() + ""),
                    new HttpParam("device", MyApplication.getDeviceId_2() + ""),
                    new HttpParam("screen_width", AppConstants.screenWidth + ""),
                    screenHeight,
                    new HttpParam("system", "2"),
                    new HttpParam("system_version", Build.VERSION.SDK_INT + ""),
                    new HttpParam("new_device", AppPrefs.getInstance().getNewDevice()+"")}, callback);
        }
    }

    /**
     * 使用指定参数发送请求
     */
    protected void requestWithParams(String url, String userId, String loginToken, String device, String system, String screenWidth, String useragent, String network, String productVersion, String timestamp, ResponseCallback<T> callback) {
        // Resolves the url the same way as request, but adds no nonce, signature or data field;
        // only the caller's strings are posted. Each one is turned into text with + "", so a null
        // argument is sent as "null".
        if (!url.contains("http://") && !url.contains("https://")) {
            url = UrlBuilder.buildUrl(url);
        }
        OkHttpClientManager.postForm(url, new HttpParam[]{
                new HttpParam("user_id", userId + ""),
                new HttpParam("login_token", loginToken + ""),
                new HttpParam("device", device + ""),
                new HttpParam("system", system + ""),
                new HttpParam("screen_width", screenWidth + ""),
                new HttpParam("useragent", useragent + ""),
                new HttpParam("network", network + ""),
                new HttpParam("product_version", productVersion + "")}, callback);

    }

    /**
     * 构建请求参数
     *
     * @param params 请求参数
     * @return 构建好的参数
     */
    protected JSONObject buildParams(JSONObject params) {
        // Puts the caller's object under a single "params" key, so {"a":1} is sent as
        // {"params":{"a":1}}; the catch only logs, and the result is returned either way.
        JSONObject result = new JSONObject();
        try {
            result.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
