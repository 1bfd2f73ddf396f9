/*
 * Collects request builders for the meet and like feature, home tabs and feed, weather, city
 * search, ads and short videos. Each builds a JSONObject of its arguments under fixed field names
 * and passes it, with one ApiUrls constant, to the inherited request. Several names are overloaded
 * or shared. load exists in three arities that hit three different endpoints, and three methods
 * send to subjectIndex with different keys.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 交友相关接口
 * 首页、设置、广告等接口；参数名即发给服务端的字段名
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
        // Endpoints without parameters send a new empty object each time.
        request(ApiUrls.meetView, new JSONObject(), callback);
    }

    /** 遇见：推荐看完后再看一遍 */
    public void getMeetViewAgain(ResponseCallback<T> callback) {
        request(ApiUrls.meetViewAgain, new JSONObject(), callback);
    }

    /** 基础设置 */
    public void load(ResponseCallback<T> callback) {
        // The one-argument load goes to homeBaseSetting, not to the tab endpoints used by the
        // other two load overloads. getBaseSetting below only delegates here.
        request(ApiUrls.homeBaseSetting, new JSONObject(), callback);
    }

    public void getBaseSetting(ResponseCallback<T> callback) {
        load(callback);
    }

    /** 全局弹窗广告 */
    public void requestGlobalAd(ResponseCallback<T> callback) {
        request(ApiUrls.homeBoxAd, new JSONObject(), callback);
    }

    /** 首页栏目 */
    public void loadHomeColumns(ResponseCallback<T> callback) {
        request(ApiUrls.homeGetTabs, new JSONObject(), callback);
    }

    /** 首页模块（信息流） */
    public void loadHomeModules(int page, int cursor, String city, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        // page and cursor are sent side by side; this method does not derive one from the other.
        json.put("cursor", cursor);
        json.put("city", city);
        request(ApiUrls.homeIndex, json, callback);
    }

    /** 天气 */
    public void loadWeather(String city, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("city", city);
        request(ApiUrls.toolWeather, json, callback);
    }

    /** 按名称搜索城市 */
    public void searchCity(String keyword, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("keyword", keyword);
        request(ApiUrls.toolCityMore, json, callback);
    }

    /** 首页热帖 */
    public void getHomeHotList(int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        request(ApiUrls.homeHotthreadtab, json, callback);
    }

    /** 栏目内容 */
    public void load(int colId, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // The column id is sent as tabid, the same key that loadHomeTopic and requestByHomeId use
        // on their endpoint.
        json.put("tabid", colId);
        json.put("page", page);
        request(ApiUrls.homeTabData, json, callback);
    }

    /** 活动栏目 */
    public void load(int tabid, String city, int page, int lastTime, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("tabid", tabid);
        json.put("city", city);
        json.put("page", page);
        // last_time is an int supplied by the caller and sent unchanged alongside page.
        json.put("last_time", lastTime);
        request(ApiUrls.homeActivities, json, callback);
    }

    /** 专题栏目 */
    public void loadHomeTopic(int colId, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("tabid", colId);
        json.put("page", page);
        request(ApiUrls.subjectIndex, json, callback);
    }

    /**
     * Same endpoint as loadHomeTopic, adding topic_id and last_time to tabid and page.
     */
    public void requestByHomeId(int homeId, int topicId, int page, int lastTime, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("tabid", homeId);
        json.put("topic_id", topicId);
        json.put("page", page);
        json.put("last_time", lastTime);
        request(ApiUrls.subjectIndex, json, callback);
    }

    public void requestBySpecialId(int specialId, int topicId, int page, int lastTime, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // Keyed by special_id instead of tabid. Otherwise it matches requestByHomeId, so the two
        // requests differ only in which id field they carry.
        json.put("special_id", specialId);
        json.put("topic_id", topicId);
        json.put("page", page);
        json.put("last_time", lastTime);
        request(ApiUrls.subjectIndex, json, callback);
    }

    /** 短视频列表 */
    public void getShortVideoList(int page, int type, int newPostId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("type", type);
        // new_post_id is sent on every call, alongside page and type.
        json.put("new_post_id", newPostId);
        request(ApiUrls.sideVideoList, json, callback);
    }

    /** 交友：喜欢列表，type 区分 */
    public void loadPage(int type, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // type and page are passed unchanged; what each type value selects is not defined here.
        json.put("type", type);
        json.put("page", page);
        request(ApiUrls.meetMyLikerList, json, callback);
    }

    /** 交友：喜欢某个用户的人 */
    public void loadStrangerLikers(int uid, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        // Unlike loadPage, this targets the likers of one user, so uid takes the place of type.
        json.put("page", page);
        request(ApiUrls.meetStrangerLikerList, json, callback);
    }
}
