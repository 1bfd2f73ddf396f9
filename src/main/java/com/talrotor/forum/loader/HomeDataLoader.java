/*
 * Sends topic_id, tag_id, page and offset for one special topic to ApiUrls.subjectIndex through
 * the inherited request, and keeps no state between calls.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 专题页接口
 */
public class HomeDataLoader<T> extends ApiRequest<T> {

    /** 专题内容 */
    public void requestSpecialTopic(int topicId, int tagId, int page, int offset, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("topic_id", topicId);
        json.put("tag_id", tagId);
        json.put("page", page);
        json.put("offset", offset);
        request(ApiUrls.subjectIndex, json, callback);
    }

}
