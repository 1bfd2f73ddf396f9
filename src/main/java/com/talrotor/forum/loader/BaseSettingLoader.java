/*
 * Sends the base-setting request with an empty body through the inherited request.
 * DataLoader.load(callback) calls the same endpoint.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 基础设置接口
 */
public class BaseSettingLoader<T> extends ApiRequest<T> {

    /** 基础设置 */
    public void getBaseSetting(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.homeBaseSetting, json, callback);
    }

}
