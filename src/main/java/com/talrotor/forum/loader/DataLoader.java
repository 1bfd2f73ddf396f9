package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 交友相关接口
 */
public class DataLoader<T> extends ApiRequest<T> {

    /** 我的遇见 */
    public void getMyMeetList(int type, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("page", page);
        request(ApiUrls.meetMyMeet, json, callback);
    }

    /** 不再喜欢 */
    public void requestUnlike(int uid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        request(ApiUrls.meetDropLike, json, callback);
    }

    /** 遇见：今天推荐的人 */
    public void getMeetView(ResponseCallback<T> callback) {
        request(ApiUrls.meetView, new JSONObject(), callback);
    }

    /** 遇见：推荐看完后再看一遍 */
    public void getMeetViewAgain(ResponseCallback<T> callback) {
        request(ApiUrls.meetViewAgain, new JSONObject(), callback);
    }

}
