/*
 * Builds request bodies for the forum endpoints. Each method puts its arguments into a fastjson
 * JSONObject under the server's field names, then passes that body, an ApiUrls endpoint and the
 * caller's callback to the inherited request. The class keeps no state, so the methods can be
 * called in any order, and T only fixes the response type the callback receives. Several methods
 * share one endpoint and differ only in the fields they send, so the endpoint alone does not tell
 * which filters reach the server.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 版块、帖子列表与收藏等接口；参数名即发给服务端的字段名
 */
public class FeedLoader<T> extends ApiRequest<T> {

    /** 收藏/取消收藏版块 */
    public void collectForum(String fid, int favor, ResponseCallback<T> callback) {
        // The favor value is sent unchanged as is_collect; its range is not checked here.
        JSONObject json = new JSONObject();
        json.put("fid", fid);
        json.put("is_collect", favor);
        request(ApiUrls.forumCollectForum, json, callback);
    }

    /** 收藏/取消收藏版块 */
    public void favorForum(String fid, int state, ResponseCallback<T> callback) {
        // Sends the same fields to the same endpoint as collectForum, with state as is_collect.
        JSONObject json = new JSONObject();
        json.put("fid", fid);
        json.put("is_collect", state);
        request(ApiUrls.forumCollectForum, json, callback);
    }

    /** 收藏/取消收藏帖子 */
    public void favoriteThread(int tid, int action, ResponseCallback<T> callback) {
        // tid is sent as a number here, while the other thread methods take tid as a String.
        JSONObject json = new JSONObject();
        json.put("tid", tid);
        json.put("is_collect", action);
        request(ApiUrls.forumCollectThread, json, callback);
    }

    /** 收藏/取消收藏帖子 */
    public void setFavorite(int tid, int opera, ResponseCallback<T> callback) {
        // Same body and endpoint as favoriteThread, with opera as is_collect.
        JSONObject json = new JSONObject();
        json.put("tid", tid);
        json.put("is_collect", opera);
        request(ApiUrls.forumCollectThread, json, callback);
    }

    /** 打赏排行 */
    public void getRankList(int type, String tid, int page, ResponseCallback<T> callback) {
        // tid is passed as a String, and type and page as numbers; the server decides which list
        // each type value selects.
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("tid", tid);
        json.put("page", page);
        request(ApiUrls.rewardRewardList, json, callback);
    }

    /** 版块帖子列表 */
    public void getThreadList(int page, int top, String fid, int typeid, int order, int image, int sortid, String tag, ResponseCallback<T> callback) {
        // All eight fields are always sent to forumGetThreads, tag included.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("top", top);
        json.put("fid", fid);
        json.put("typeid", typeid);
        json.put("order", order);
        json.put("image", image);
        json.put("sortid", sortid);
        json.put("tag", tag);
        request(ApiUrls.forumGetThreads, json, callback);
    }

    /** 版块帖子列表 */
    public void loadForumThreads(int page, int sortid, String fid, int state, int filterTypeId, int filterSubId, int filterType, String filterValue, ResponseCallback<T> callback) {
        // Same endpoint as getThreadList, but it sends state and the filter_* fields instead of
        // top, typeid, order, image and tag.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("sortid", sortid);
        json.put("fid", fid);
        json.put("state", state);
        json.put("filter_type_id", filterTypeId);
        json.put("filter_sub_id", filterSubId);
        json.put("filter_type", filterType);
        json.put("filter_value", filterValue);
        request(ApiUrls.forumGetThreads, json, callback);
    }

    /** 版块帖子列表 */
    public void loadForumThreads(int page, int typeid, String fid, int order, int filterType, String filterValue, ResponseCallback<T> callback) {
        // This overload sends typeid and order with a single filter_type/filter_value pair, and no
        // sortid.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("typeid", typeid);
        json.put("fid", fid);
        json.put("order", order);
        json.put("filter_type", filterType);
        json.put("filter_value", filterValue);
        request(ApiUrls.forumGetThreads, json, callback);
    }

    /** 版块帖子列表 */
    public void requestFeed(int page, int typeid, String fid, int order, int filterType, String filterValue, ResponseCallback<T> callback) {
        // Builds the same body for the same endpoint as the seven-argument loadForumThreads.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("typeid", typeid);
        json.put("fid", fid);
        json.put("order", order);
        json.put("filter_type", filterType);
        json.put("filter_value", filterValue);
        request(ApiUrls.forumGetThreads, json, callback);
    }

    /** 版块首页 */
    public void loadForumPlate(int page, int typeid, String fid, int order, int filterType, String filterValue, ResponseCallback<T> callback) {
        // Same fields as requestFeed, but they go to forumForumInfo instead of forumGetThreads.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("typeid", typeid);
        json.put("fid", fid);
        json.put("order", order);
        json.put("filter_type", filterType);
        json.put("filter_value", filterValue);
        request(ApiUrls.forumForumInfo, json, callback);
    }

    /** 版块首页热门版块 */
    public void load(ResponseCallback<T> callback) {
        // Sends an empty body, so the endpoint alone selects the data.
        JSONObject json = new JSONObject();
        request(ApiUrls.forumGetForumIndex, json, callback);
    }

    /** 版块首页帖子流 */
    public void loadFeed(int page, int order, ResponseCallback<T> callback) {
        // Only page and order are sent, and they go to homeForumtab rather than to a board
        // endpoint.
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("order", order);
        request(ApiUrls.homeForumtab, json, callback);
    }

    /** 评分/管理帖子 */
    public void pingThread(int state, String authorId, String tid, String title, int type, ResponseCallback<T> callback) {
        // author_id and tid are strings; state and type are passed through as numbers.
        JSONObject json = new JSONObject();
        json.put("state", state);
        json.put("author_id", authorId);
        json.put("tid", tid);
        json.put("title", title);
        json.put("type", type);
        request(ApiUrls.forumPingThread, json, callback);
    }

    /** 全部版块 */
    public void requestAllForums(int fid, int type, ResponseCallback<T> callback) {
        // fid is an int here, while the other board methods take it as a String.
        JSONObject json = new JSONObject();
        json.put("fid", fid);
        json.put("type", type);
        request(ApiUrls.forumForums, json, callback);
    }

    /** 48小时热帖 */
    public void requestHotList(int page, String sort, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("sort", sort);
        request(ApiUrls.forumGetHotThreads, json, callback);
    }

    /** 子版块 */
    public void requestSubForums(String fid, String page, ResponseCallback<T> callback) {
        // page is a String here, so it is serialized as JSON text rather than as a number.
        JSONObject json = new JSONObject();
        json.put("fid", fid);
        json.put("page", page);
        request(ApiUrls.forumGetSubforums, json, callback);
    }

    /** 删除自己的帖子 */
    public void deleteThread(String tid, String fid, ResponseCallback<T> callback) {
        // Only tid and fid are sent, to forumDeleteMyThread.
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("fid", fid);
        request(ApiUrls.forumDeleteMyThread, params, callback);
    }
}
