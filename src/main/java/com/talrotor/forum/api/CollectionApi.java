package com.talrotor.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 我的收藏接口
 */
public class CollectionApi<T> extends ApiRequest<T> {

    /** 删除收藏 */
    public void deleteCollection(int id, int side, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("side", side);
        request(ApiUrls.userDeleteCollection, json, callback);
    }

    /** 收藏列表 */
    public void getCollectionList(int sideFavId, int postFavId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("side_fav_id", sideFavId);
        json.put("post_fav_id", postFavId);
        request(ApiUrls.userMyCollections, json, callback);
    }

}
