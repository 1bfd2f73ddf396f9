/*
 * Requests the discover page by sending an empty JSON body to ApiUrls.siteDiscover, so only the
 * endpoint selects the data.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 发现页接口
 */
public class ListLoader<T> extends ApiRequest<T> {

    /** 发现页 */
    public void load(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.siteDiscover, json, callback);
    }

}
