/*
 * Builds parameter objects for forum endpoints and hands each one, with an endpoint constant from
 * ApiUrls and the caller's callback, to the inherited request method. Every method creates a fresh
 * JSONObject, so calls share no state and need no particular order. Most wrap their puts in a
 * try/catch that prints the stack trace and carries on. Several endpoints are reached by more than
 * one method with different key sets: REPLIES by three and RECOMMEND by two. Two methods only
 * delegate: fetchSide calls sortSide, and fetchSideReplies calls fetchSideRepliesPaged.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.pai.PublishVideoEntity;
import com.talrotor.forum.util.StringUtils;

/**
 * 社区相关的API
 *
 */
public class ForumApi<T> extends ApiRequest<T> {

    /**
     * Sends an empty parameter object, so the endpoint receives no keys from this call;
     * fetchOverview and requestHotTopic do the same for their own endpoints.
     */
    public void fetchDefault(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        request(ApiUrls.FETCH_DEFAULT, params, callback);
    }

    public void searchByKeyword(int page, String key , ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        // If a put throws, the stack trace is printed and control falls through to request with
        // whatever keys were added before the failure, so a request is sent either way; the same
        // try/catch shape recurs in most methods below.
        try {
            params.put("page", page);
            params.put("keyword", key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Keys page and keyword; searchKeyword sends the same two keys to KEYWORD_SEARCH instead,
        // so the two differ only by endpoint.
        request(ApiUrls.SEARCH_BY_KEYWORD, params, callback);
    }

    /**
     * A single page key; fetchPageList, fetchFeaturedPage, fetchHotPage and fetchAnchorPage send
     * the same one key, and only the endpoint constant differs.
     */
    public void fetchPage(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.PAGE, params, callback);
    }

    public void fetchPageById(int page, int id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("id", id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.PAGE_BY_ID, params, callback);
    }


    /**
     * The page counter goes out under care_page rather than page, alongside last_id; renaming
     * either key changes what CARE_PAGE receives.
     */
    public void fetchCarePage(int care_page, int last_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("care_page", care_page);
            params.put("last_id", last_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.CARE_PAGE, params, callback);
    }

    public void fetchPageList(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.PAGE_LIST, params, callback);
    }

    /**
     * Sends the same page and type keys as fetchTypedPage; only the endpoint differs, PAGE_BY_TYPE
     * here and TYPED_PAGE there.
     */
    public void fetchPageByType(int page, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("type", type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.PAGE_BY_TYPE, params, callback);
    }

    /**
     * Coordinates travel as strings under latitude and longitude, the same keys fetchByLocation
     * and the first coordinate pair in publishPost use.
     */
    public void fetchNearby(int side_id, int page, String latitude, String longitude, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("side_id", side_id);
            params.put("page", page);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.NEARBY, params, callback);
    }

    public void fetchTypedPage(int page, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("type", type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.TYPED_PAGE, params, callback);
    }

    /***
     * SaveTopic
     */
    public void saveTopic(int page, String topic_id, String topic_name, ResponseCallback<T> callback) {
        // topic_id is a String here, as in fetchTopicPage and fetchTopicById, and is put as given.
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("topic_id", topic_id);
            params.put("topic_name", topic_name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.SAVE_TOPIC, params, callback);
    }


    /**
     * is_android 参数不使用，固定传 1
     */
    public void fetchTopicForAndroid(int page, String topic_id, int is_android, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("topic_id", topic_id);
            params.put("is_android", 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.TOPIC_FOR_ANDROID, params, callback);
    }

    /**
     * cursor and prepare are fixed at 0 while page goes under its own key; fetchRepliesById hits
     * the same REPLIES endpoint but fills cursor and prepare from its arguments.
     */
    public void fetchReplies(int page, String id,int reply_id,String scenario, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("id", id);
            params.put("reply_id", reply_id);
            params.put("cursor", 0);
            params.put("prepare", 0);
            params.put("scenario", scenario);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.REPLIES, params, callback);
    }

    public void fetchRepliesById(int id, int reply_id,int page,int limit,String scenario, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("reply_id", reply_id);
            // The page argument lands in cursor and limit in prepare, and no page key is sent; for
            // example page 2 and limit 20 give cursor 2, prepare 20.
            params.put("cursor", page);
            params.put("prepare", limit);
            params.put("scenario", scenario);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.REPLIES, params, callback);
    }

    /**
     * reply_id 固定为 0
     */
    public void fetchSideReplies(String side_id, int page, int cursor, ResponseCallback<T> callback) {
        // Delegating keeps both entry points building the same key set for SIDE_REPLIES.
        fetchSideRepliesPaged(side_id, page, cursor, 0, callback);
    }

    public void fetchSideRepliesPaged(String side_id, int page, int cursor,
                                      int reply_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", side_id);
            params.put("page", page);
            params.put("cursor", cursor);
            params.put("reply_id", reply_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.SIDE_REPLIES, params, callback);
    }

    /**
     * Third caller of REPLIES: only id and reply_id are sent, with no page, cursor, prepare or
     * scenario keys.
     */
    public void fetchReplyById(int id, int replyId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("reply_id", replyId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.REPLIES, params, callback);
    }

    public void fetchFeaturedPage(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.FEATURED_PAGE, params, callback);
    }

    /**
     * 发表帖子
     * @param content 内容
     * @param address 详细地址
     * @param net 网络环境
     * @param p_c 产品码
     * @param callback
     */
    public void publishPost(String content, String lat, String lng, String address, JSONArray attaches,
                            PublishVideoEntity video, int[] atUserList, int module_from ,String lat2, String lng2, String mac,
                            String device, String net, String p_c,  ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", content);
            // Location appears twice: lat and lng go under latitude and longitude, while lat2 and
            // lng2 go under lat and lng further down, the keys submitReply also uses.
            params.put("latitude", lat);
            params.put("longitude", lng);
            params.put("address", address);
            params.put("attaches", attaches);
            params.put("module_from", module_from);
            // The int array is put as-is under at_uid, the same key submitReply uses.
            params.put("at_uid", atUserList);

            // 视频地址为空时不上传视频
            if (video != null && StringUtils.isEmpty(video.getUrl())) {
                params.put("video", null);
            } else {
                params.put("video", video);
            }
            params.put("lat", lat2);
            params.put("lng", lng2);
            params.put("mac", mac);
            params.put("device", device);
            params.put("net", net);
            params.put("product_code", p_c);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.PUBLISH_POST, params, callback);
    }

    public void fetchBucket(String bucket, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("bucket", bucket);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.BUCKET, params, callback);
    }

    public void fetchSide(String side_id, int page, ResponseCallback<T> callback) {
        // Fixes isDESC to false, so force is sent as 0.
        sortSide(side_id, false, page, callback);
    }

    public void sortSide(String side_id, boolean isDESC, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            // The side_id argument is sent under the "side_id" key.
            params.put("side_id", side_id);
            // The boolean becomes 1 or 0 under force, and the page argument is sent as position
            // rather than page; isDESC true with page 3 gives force 1, position 3.
            params.put("force", isDESC ? 1: 0);
            params.put("position", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.SORT_SIDE, params, callback);
    }

    /**
     * Takes side_id as a String and targets SIDE; fetchSideIdInt sends an int side_id to
     * SIDE_BY_ID instead.
     */
    public void fetchSideById(String side_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("side_id", side_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.SIDE, params, callback);
    }

    public void fetchTopicPage(String topic_id, String page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("topic_id", topic_id);
            // page is a String here and is put as a string, unlike the int page most other methods
            // send.
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.TOPIC_PAGE, params, callback);
    }

    /**
     * As in sortSide, side_id is sent as "side_id". The page is a String here, not an int.
     */
    public void fetchSidePage(String side_id, String page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("side_id", side_id);
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.SIDE_PAGE, params, callback);
    }

    public void fetchHotPage(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.HOT_PAGE, params, callback);
    }

    /**
     * 关键字搜索
     */
    public void searchKeyword(String keyword, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("keyword", keyword);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.KEYWORD_SEARCH, params, callback);
    }

    public void fetchSideIdInt(int side_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("side_id", side_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.SIDE_BY_ID, params, callback);
    }

    public void fetchTopicById(String topic_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("topic_id", topic_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.TOPIC_BY_ID, params, callback);
    }

    /**
     * Field mapping: side_id and reply_id go out under their own names. The location and device
     * fields use the same keys as publishPost.
     */
    public void submitReply(int side_id, int reply_id, String content, int position, String lat, String lng, String mac, String device, String net,String p_c,int[] atUserList, ResponseCallback<T> callback) {
        // Unlike publishPost, no latitude, longitude or address keys are sent, only lat and lng;
        // position is put as given.
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", side_id);
            params.put("reply_id", reply_id);
            params.put("content", content);
            params.put("position", position);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("mac", mac);
            params.put("device", device);
            params.put("net", net);
            params.put("product_code", p_c);
            params.put("at_uid", atUserList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        request(ApiUrls.SUBMIT_REPLY, params, callback);
    }


    public void fetchById(int id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("id", id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.BY_ID, params, callback);
    }

    public void fetchRecommend( int page, int gender
            , int is_recommend, long last_updated_at, ResponseCallback<T> callback) {
        // gender is sent only here; fetchRecommendUpdated posts the same page, is_recommend and
        // last_updated_at keys to RECOMMEND without it, and last_updated_at is a long in both.
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("gender", gender);
            params.put("is_recommend", is_recommend);
            params.put("last_updated_at", last_updated_at);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.RECOMMEND, params, callback);
    }

    public void fetchRecommendUpdated( int page, int is_recommend,
                                       long last_updated_at, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            params.put("is_recommend", is_recommend);
            params.put("last_updated_at", last_updated_at);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.RECOMMEND, params, callback);
    }

    public void fetchOverview(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        request(ApiUrls.OVERVIEW, params, callback);
    }

    public void fetchUserById(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The single uid key goes to the messageHiList endpoint; RewardApi.fetchUser sends the
        // same key to USER.
        request(ApiUrls.messageHiList, params, callback);
    }


    public void fetchNotify(int uid, int notifytext_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("notifytext_id", notifytext_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.NOTIFY, params, callback);
    }

    public void fetchByLocation(String lat, String lng , ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("latitude", lat);
            params.put("longitude", lng);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.BY_LOCATION, params, callback);
    }

    /**
     * last_user_id travels alongside page, so the endpoint receives both the page number and the
     * last user id the caller supplies.
     */
    public void fetchUserPage(int page, int last_user_id,  ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("last_user_id", last_user_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.USER_PAGE, params, callback);
    }

    public void fetchAnchorPage(int page,  ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.ANCHOR_PAGE, params, callback);
    }

    /**
     * All four values are ints and are put under their parameter names unchanged.
     */
    public void fetchUserPosition(int user_id,int type, int times, int position, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user_id);
            params.put("type", type);
            params.put("times", times);
            params.put("position", position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.USER_POSITION, params, callback);
    }

    /**
     * cursor is sent alongside page, as in fetchSideRepliesPaged.
     */
    public void fetchTypedList(int type, int page, int cursor,  ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("page", page);
            params.put("cursor", cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.TYPED_LIST, params, callback);
    }

    /** 热门话题（发布拍拍时选话题） */
    public void requestHotTopic(ResponseCallback<T> callback) {
        // A new empty object is built per call rather than reused.
        request(ApiUrls.tagHotList, new JSONObject(), callback);
    }

    /** 发布拍拍时可选的话题列表（分页） */
    public void fetchPageD(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // No try/catch surrounds this put, unlike the other methods, so an exception from put
        // reaches the caller and no request is made.
        params.put("page", page);
        request(ApiUrls.sidePostTopicList, params, callback);
    }
}
