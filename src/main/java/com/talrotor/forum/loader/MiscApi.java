/*
 * Builds request bodies for miscellaneous forum calls: share statistics, content reports, app
 * configuration, channel lookup, version checks, searches and batched statistics. Each body goes,
 * with an ApiUrls endpoint and the caller's callback, to the inherited request method. Each method
 * fills a new JSONObject from its arguments; the class declares no fields, so calls share no state
 * and need no order. Results reach the caller only through the ResponseCallback typed by T.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.StatisticsEntity;

import java.util.List;

public class MiscApi<T> extends ApiRequest<T> {
    /*分享数据上传统计*/
    public void reportShare(String id,
                            int type,
                            int categoryType,
                            String url,
                            ResponseCallback<T> callback)
    {
        // The share kind goes under share_type and categoryType goes under type. If a put fails,
        // the stack trace is printed and the request is still sent with the keys already set.
        JSONObject jsonParam = new JSONObject();
        try
        {
            jsonParam.put("id", id);
            jsonParam.put("share_type", type);
            jsonParam.put("type", categoryType);
            jsonParam.put("url",url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        request(ApiUrls.REPORT_SHARE, jsonParam, callback);
    }
    /*分享数据上传统计*/
    /*举报*/
    public void submitReport(int userId, String content,
                             int type, int belongType, int belongId,
                             int extendId,
                             ResponseCallback<T> callback)
    {
        JSONObject jsonParam = new JSONObject();
        try
        {
            // The content parameter travels as reason, and the type key carries belongType; the
            // type parameter is not written here and only picks the endpoint below.
            jsonParam.put("user_id", userId);
            jsonParam.put("reason", content);
            jsonParam.put("type", belongType);
            jsonParam.put("belong_id", belongId);
            jsonParam.put("extend_id", extendId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Routing works by type: 1, 2 and 3 go to the post, comment and user report URLs, and 4 or
        // 0 go to the belong-type URL. Any other value sends nothing, so the callback is never
        // called.
        if (type == 1)
        {
            //帖子
            request(ApiUrls.REPORT_POST, jsonParam, callback);
        }
        else if (type == 2)
        {
            //评论
            request(ApiUrls.REPORT_COMMENT, jsonParam, callback);
        }
        else if (type == 3)
        {
            //用户
            request(ApiUrls.REPORT_USER, jsonParam, callback);
        }
        else if(type == 4 || type == 0)
        {
            // Only this branch adds belong_type, set to the routing value: type 4 with belongType
            // 2 sends type 2 and belong_type 4.
            jsonParam.put("belong_type",type);
            request(ApiUrls.REPORT_WITH_BELONG_TYPE, jsonParam, callback);
        }
    }
    /*举报*/
    /*获取app端配置*/
    public void getAppConfig(ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        request(ApiUrls.APP_CONFIG, jsonParam, callback);
    }
    /*
    渠道信息 参数:
        channel		渠道名称
        */
    public void getChannelInfo(String name, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("channel", name);
        request(ApiUrls.CHANNEL_INFO, jsonParam, callback);
    }

    /*
    检测更新 参数:
        version_code_pack	应用打包时间
        version_code_out	对外版本号
        version_code_android	所在平台
    */
    public void checkVersion(String packageTime, String versionCode, String platform, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        // The three version fields go out as the given strings with no conversion, so any
        // formatting is up to the caller.
        jsonParam.put("version_code_pack", packageTime);
        jsonParam.put("version_code_out", versionCode);
        jsonParam.put("version_code_android", platform);
        request(ApiUrls.CHECK_VERSION, jsonParam, callback);
    }
    /*搜索话题*/
    public void searchTopics(String name, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        // searchTopics, searchUsers and searchForums send the same body, with the text under name,
        // and differ only in endpoint.
        jsonParam.put("name", name);
        request(ApiUrls.SEARCH_TOPICS, jsonParam, callback);
    }
    /*搜索话题*/
    /*搜索用户*/
    public void searchUsers(String name, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("name", name);
        request(ApiUrls.SEARCH_USERS, jsonParam, callback);
    }
    /*搜索用户*/

    /*搜索版块*/
    public void searchForums(String name, ResponseCallback<T> callback) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("name", name);
        request(ApiUrls.SEARCH_FORUMS, jsonParam, callback);
    }
    /*搜索版块*/

    /*批量上报用户统计信息*/
    /*参数:  info_list   		用户统计数据*/
    public void uploadStatistics(List<StatisticsEntity> infoList, ResponseCallback<T> callback) {
       JSONObject jsonParam = new JSONObject();
       // The whole list goes under the single key info_list, so the entities travel as one array
       // field rather than as separate keys.
       jsonParam.put("info_list", infoList);
       request(ApiUrls.UPLOAD_STATISTICS,jsonParam,callback);
    }

}
