/*
 * Builds the parameter objects for a set of forum and social endpoints and passes each one, with
 * the caller's callback, to the inherited request method. Each public method creates its own
 * JSONObject and fills it with keys written exactly as they go on the wire. It then pairs that
 * object with one ApiUrls constant. The class declares no fields, so the methods share no state
 * and can be called in any order. T only fixes the callback type. If filling the parameters fails,
 * the error is printed and swallowed, and the request still goes out with whatever keys were
 * already added.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.my.EditInfoEntity;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;

import java.util.List;

/**
 * Every method here follows one pattern: build a fresh JSONObject, put keys, print any exception,
 * then call request. To add an endpoint, copy one method and change only its keys and its ApiUrls
 * constant.
 */
public class ForumRequest<T> extends ApiRequest<T> {


    /**
     * 关注/取消关注
     *
     * @param followerId
     * @param follow         关注状态
     * @param responseEntity
     */
    public void followUser(String followerId, int follow, ResponseCallback<T> responseEntity) {
        // A new object on every call means keys from one request never carry over into the next.
        JSONObject apiParams = new JSONObject();
        try {
            // followerId is a String here, so fastjson writes follower_id as a JSON string.
            // setShowName writes the same key from an int, which gives a JSON number.
            apiParams.put("follower_id", followerId);
            apiParams.put("follow", follow);

        } catch (Exception e) {
            // The exception is printed and not rethrown, so control always reaches the request
            // call below, even with fewer keys than intended.
            e.printStackTrace();
        }

        // The request is sent whether or not the block above threw, so the callback is the only
        // outcome the caller sees.
        request(ApiUrls.FOLLOW_USER, apiParams, responseEntity);
    }

    /**
     * 按类型获取列表
     *
     * @param type           类型
     * @param page           页码
     * @param responseEntity
     */
    public void getListByType(int type, int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {

            // page and type are both ints, so each is written as a JSON number.
            apiParams.put("page", page);
            apiParams.put("type", type);

        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.LIST_BY_TYPE, apiParams, responseEntity);
    }

    /**
     * tabid 为 0 的分页数据
     *
     * @param page           page
     * @param responseEntity
     */
    public void getFeedPage(int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // getFeedPage and getTabPage call the same FEED_TAB endpoint and differ only in this
            // fixed tabid: 0 here, 1 in getTabPage. page is the only value the caller controls.
            apiParams.put("tabid", 0);
            apiParams.put("page", page);


        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FEED_TAB, apiParams, responseEntity);
    }


    /**
     * tabid 为 1 的分页数据
     *
     * @param page           page
     * @param responseEntity
     */
    public void getTabPage(int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // Same request as getFeedPage except for this tabid of 1.
            apiParams.put("tabid", 1);
            apiParams.put("page", page);


        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.FEED_TAB, apiParams, responseEntity);
    }


    /**
     * 按偏移量获取列表
     *
     * @param type
     * @param offset
     * @param responseEntity
     */
    public void getListByOffset(int type, String offset, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // offset stays a String, so it is written as a JSON string, while type is written as a
            // number.
            apiParams.put("offset", offset);
            apiParams.put("type", type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.LIST_BY_OFFSET, apiParams, responseEntity);
    }

    /**
     * 详情页
     *
     * @param type
     * @param id
     * @param responseEntity
     */
    public void getItemByIdAndType(int type, String id, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // The id is a String and the type is an int. Both keys are always put together in one
            // request.
            apiParams.put("id", id);
            apiParams.put("type", type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.ITEM_DETAIL, apiParams, responseEntity);
    }


    /**
     * 根据分页获取列表
     *
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getPageList(String page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // page is a String here, so it serializes as a JSON string. getReplyPage sends an int
            // page, which is a JSON number, to the same REPLY_PAGE endpoint.
            apiParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the same endpoint that getReplyPage calls. Only the type of the page value
        // differs between the two.
        request(ApiUrls.REPLY_PAGE, apiParams, responseEntity);
    }

    /**
     * 获取用户帖子列表
     *
     * @param page           页码
     * @param poUid          用户UID，为空时不传
     * @param responseEntity 结果
     */
    public void getUserPosts(String page, String poUid, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            apiParams.put("page", page);
            // When StringUtils.isEmpty reports poUid as empty, po_uid is left out of the request
            // entirely rather than sent blank. For example, page "2" with an empty poUid sends
            // only {"page":"2"}.
            if (!StringUtils.isEmpty(poUid)) {
                apiParams.put("po_uid", poUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.USER_POSTS, apiParams, responseEntity);
    }

    /**
     * 获取用户分页帖子列表（带游标）
     *
     * @param uid            用户ID
     * @param page           页码
     * @param lastPostId     最后帖子ID
     * @param lastSideId     最后的 side ID
     * @param lastYear       最后年份
     * @param responseEntity 结果
     */
    public void getPageWithCursor(String uid, String page, long lastPostId, long lastSideId, String lastYear,
                                  ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // All five keys are put on every call, so even a first-page request must supply values
            // for the cursor fields.
            apiParams.put("uid", uid);
            apiParams.put("page", page);
            // The two ids are longs and go out as JSON numbers. lastYear stays a String.
            apiParams.put("last_post_id", lastPostId);
            apiParams.put("last_side_id", lastSideId);
            apiParams.put("last_year", lastYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.USER_POSTS_CURSOR, apiParams, responseEntity);
    }

    /**
     * 获取某个用户的详情
     *
     * @param uid            用户ID
     * @param responseEntity 结果
     */
    public void getUserDetail(String uid, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // uid is a String here and becomes a JSON string. getUserById puts the same key from
            // an int.
            apiParams.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.USER_DETAIL, apiParams, responseEntity);
    }

    /**
     * 修改某个资料信息
     *
     * @param fieldType      1：phone ,2:性别，3：签名，4：生日，5：昵称
     * @param fieldValue     内容
     * @param responseEntity 结果
     */
    public void updateProfileField(int fieldType, String fieldValue, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {

            // Only types 1 to 5 add a key. Any other fieldType leaves apiParams empty, but the
            // request to UPDATE_PROFILE_FIELD is still sent, with no field in it.
            if (3 == fieldType) {  // 签名
                // For example, fieldType 3 with "hello" sends {"sign":"hello"}. The checks run in
                // the order 3, 2, 1, 4, 5, but only one can match, so the order does not change
                // the result.
                apiParams.put("sign", fieldValue);
            } else if (2 == fieldType) { // 性别
                apiParams.put("gender", fieldValue);
            } else if (1 == fieldType) {                   //电话
                apiParams.put("phone", fieldValue);
            } else if (4 == fieldType) {                   //生日
                apiParams.put("birthday", fieldValue);
            } else if (5 == fieldType) {                   //昵称
                apiParams.put("nickname", fieldValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.UPDATE_PROFILE_FIELD, apiParams, responseEntity);
    }


    /**
     * 根据ID获取信息
     *
     * @param id             ID
     * @param responseEntity 结果
     */
    public void getInfoById(String id, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // A single String id is the only parameter.
            apiParams.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.INFO_BY_ID, apiParams, responseEntity);
    }


    /**
     * 获取分页列表
     *
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getListPage(int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // page is an int and is written as a JSON number.
            apiParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.LIST_PAGE, apiParams, responseEntity);
    }

    /**
     * 查找用户
     *
     * @param uid            用户ID
     * @param username       用户名
     * @param responseEntity 结果
     */
    public void getUserByUsername(String uid, String username, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // Both keys are put on every call. This method does not choose between a uid lookup
            // and a username lookup; it sends both values as given.
            apiParams.put("uid", uid);
            apiParams.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.FIND_USER, apiParams, responseEntity);

    }

    /**
     * 根据UserID获取用户资料信息
     *
     * @param uid 用户ID
     * @param responseEntity 结果
     */
    public void getUserById(int uid, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // uid is an int here, so it is written as a JSON number, unlike the String uid in
            // getUserDetail.
            apiParams.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.USER_BY_ID, apiParams, responseEntity);
    }


    /**
     * 获取默认设置数据
     *
     * @param responseEntity 结果
     */
    public void getDefaultData(ResponseCallback<T> responseEntity) {
        // This endpoint takes no parameters, so an empty object is sent and no try block is
        // needed.
        JSONObject apiParams = new JSONObject();

        request(ApiUrls.DEFAULT_DATA, apiParams, responseEntity);
    }

    /**
     * 设置忽略事项
     *
     * @param ignoreItem     事项
     * @param isignore       是否忽略
     * @param responseEntity 结果
     */
    public void setIgnoreItem(int ignoreItem, int isignore, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // The item code and the ignore flag are both ints and are passed through unchanged
            // under item and is_ignore.
            apiParams.put("item", ignoreItem);
            apiParams.put("is_ignore", isignore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.SET_IGNORE_ITEM, apiParams, responseEntity);
    }

    /**
     * 反馈发送
     *
     * @param context        内容
     * @param responseEntity 结果
     */
    public void sendFeedback(String context, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // The parameter named context holds the feedback body, which goes out under the key
            // text.
            apiParams.put("text", context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.FEEDBACK, apiParams, responseEntity);
    }

    /**
     * 对头像修改
     *
     * @param uploadtype     上传类型
     * @param avatar         远程头像
     * @param responseEntity 结果
     */
    public void uploadRemoteAvatar(int uploadtype, String avatar, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // uploadtype is passed through unchanged. The avatar goes out as a string under
            // remote_avatar, so this request carries no file data.
            apiParams.put("uploadtype", uploadtype);
            apiParams.put("remote_avatar", avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.UPLOAD_AVATAR, apiParams, responseEntity);
    }

    /**
     * 获取用户的标记
     *
     * @param uid            用户ID
     * @param responseEntity 结果
     */
    public void getUserFlags(int uid, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // This endpoint takes the id under user_id, not the uid key used by getUserById and
            // the other user methods.
            apiParams.put("user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.USER_FLAGS, apiParams, responseEntity);
    }


    /**
     * Sends uid and lastId, both ints, to MESSAGES_AFTER. lastId is sent under last_id.
     */
    public void getMessagesAfter(int uid, int lastId, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // Both values are written as JSON numbers.
            apiParams.put("uid", uid);
            apiParams.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.MESSAGES_AFTER, apiParams, responseEntity);
    }


    /**
     * 获得默认列表
     *
     * @param responseEntity 结果
     */
    public void getDefaultList(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        // No parameters are needed, so the empty object goes straight to DEFAULT_LIST.
        request(ApiUrls.DEFAULT_LIST, apiParams, responseEntity);
    }


    /**
     * 获取标签的值
     *
     * @param tagsId         标签ID
     * @param responseEntity 结果
     */
    public void getTagsById(String tagsId, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // tagsId is a String and is sent under tags_id.
            apiParams.put("tags_id", tagsId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.TAGS_BY_ID, apiParams, responseEntity);
    }

    /**
     * 设置Option选项
     *
     * @param value          具体的值
     * @param responseEntity 结果
     */
    public void setOptionS(int value, ResponseCallback<T> responseEntity) {
        // setOptionS and setOptionT put the same val key. They differ only in the endpoint:
        // SET_OPTION_ONE here, SET_OPTION_TWO in setOptionT.
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("val", value);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.SET_OPTION_ONE, apiParams, responseEntity);
    }

    /**
     * 设置Option选项
     *
     * @param value          具体的值
     * @param responseEntity 结果
     */
    public void setOptionT(int value, ResponseCallback<T> responseEntity) {
        // Identical body to setOptionS except for the endpoint below.
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("val", value);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.SET_OPTION_TWO, apiParams, responseEntity);
    }

    /**
     * 获取配置项
     *
     * @param responseEntity 结果
     */
    public void getConfigList(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        // This request carries no parameters.
        request(ApiUrls.CONFIG_LIST, apiParams, responseEntity);
    }


    /**
     * 设置类型对应的值
     *
     * @param type           类型
     * @param value          具体的值
     * @param responseEntity 结果
     */
    public void setTypeValue(int type, int value, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // The target is picked by the type value in the body, while setOptionS and setOptionT
            // pick it by endpoint. Both values are ints.
            apiParams.put("type", type);
            apiParams.put("val", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.SET_TYPE_VALUE, apiParams, responseEntity);
    }


    /**
     * 更新用户信息
     *
     * @param includeDeclaration 是否提交 declaration
     * @param includeAudio       是否提交 audio
     */

    public void updateUserInfo(boolean includeDeclaration, boolean includeAudio, EditInfoEntity requestEntity, ResponseCallback<T> responseEntity) {
        // requestEntity must not be null. If it is, the first getter call throws inside the try,
        // the exception is caught, and the request is sent with an empty object.
        JSONObject apiParams = new JSONObject();
        try {

            // These two keys are put before anything that can fail on the photo list, so they are
            // present even if a later step throws.
            apiParams.put("photo_del_ids", requestEntity.getPhoto_del_ids());
            apiParams.put("sync_avatar", requestEntity.getSync_avatar());

            // getPhotos() must not return null: a null list throws a NullPointerException here, it
            // is caught below, and the request then carries only photo_del_ids and sync_avatar. An
            // empty list skips this block, so no photos key is sent rather than an empty array.
            if (requestEntity.getPhotos().size() > 0) {
                JSONArray photoObj = new JSONArray();
                // Copies each element into a new JSONArray in list order. getPhotos() is called
                // again on every pass, so it must return the same list each time.
                for (int i = 0; i < requestEntity.getPhotos().size(); i++) {
                    photoObj.add(requestEntity.getPhotos().get(i));
                }

                apiParams.put("photos", photoObj);
                // Logs the serialized array. For example, two photo entries appear as a
                // two-element JSON array in the log.
                LogUtils.logFormatted("photos>>>>>>>>" + photoObj.toJSONString());
            }
            // audio and declaration are put only when their flag is true. When the flag is false,
            // the key is absent from the request rather than present with a value.
            if (includeAudio) {
                apiParams.put("audio", requestEntity.getAudio());
            }
            if (includeDeclaration) {
                apiParams.put("declaration", requestEntity.getDeclaration());
            }
            // The remaining twelve fields, from gender through privacy_status, are put on every
            // call, so each one is sent whether or not it changed.
            apiParams.put("gender", requestEntity.getGender());
            apiParams.put("birthday", requestEntity.getBirthday());
            apiParams.put("height", requestEntity.getHeight());
            apiParams.put("weight", requestEntity.getWeight());
            apiParams.put("education", requestEntity.getEducation());
            apiParams.put("job", requestEntity.getJob());
            apiParams.put("income", requestEntity.getIncome());
            apiParams.put("want_gender", requestEntity.getWant_gender());
            apiParams.put("house", requestEntity.getHouse());
            apiParams.put("car", requestEntity.getCar());
            apiParams.put("marital_status", requestEntity.getMarital_status());
            apiParams.put("privacy_status", requestEntity.getPrivacy_status());


        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.UPDATE_USER_INFO, apiParams, responseEntity);

    }


    /**
     * 获取推荐列表
     *
     * @param responseEntity 结果
     */
    public void getRecommendList(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        // No parameters are sent with this request.
        request(ApiUrls.RECOMMEND_LIST, apiParams, responseEntity);
    }


    /**
     * 获取热门列表
     *
     * @param responseEntity 结果
     */
    public void getHotList(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        // No parameters are sent with this request.
        request(ApiUrls.HOT_LIST, apiParams, responseEntity);
    }

    /**
     * 自定义备注
     *
     * @param followerId     用户ID
     * @param showname       名字
     * @param responseEntity 结果
     */
    public void setShowName(int followerId, String showname, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // followerId is an int here, so follower_id goes out as a JSON number, while
            // followUser sends it as a string.
            apiParams.put("follower_id", followerId);
            apiParams.put("show_name", showname);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.SET_SHOW_NAME, apiParams, responseEntity);
    }


    /**
     * @param page           分页
     * @param responseEntity 结果
     */
    public void getHistoryPage(int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // page is an int and is written as a JSON number.
            apiParams.put("page", page);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.HISTORY_PAGE, apiParams, responseEntity);

    }

    /**
     * 拆红包
     *
     * @param userEnvelopeId key
     * @param code           key
     * @param responseEntity 结果
     */
    public void openEnvelope(int userEnvelopeId, String code, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // Both keys are always put. The envelope id goes out as a number and the code as a
            // string.
            apiParams.put("user_envelope_id", userEnvelopeId);
            apiParams.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.OPEN_ENVELOPE, apiParams, responseEntity);
    }

    /**
     * @param userEnvelopeId 红包ID，大于0时才传
     * @param id             红包模板的ID
     * @param source         源
     * @param site           scheme
     * @param responseEntity 回调对象
     */
    public void shareEnvelope(int userEnvelopeId, int id, String source, String site, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // Worked example: userEnvelopeId 0 or below leaves user_envelope_id out; a value such
            // as 15 adds it.
            if (userEnvelopeId > 0) {
                apiParams.put("user_envelope_id", userEnvelopeId);

            }
            // The template id is sent under envelop_id, spelled as written here, and the site
            // argument is sent under scheme.
            apiParams.put("envelop_id", id);
            apiParams.put("source", source);
            apiParams.put("scheme", site);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.SHARE_ENVELOPE, apiParams, responseEntity);
    }


    /**
     * 获取TYPE对应的用户列表
     *
     * @param type           类型
     * @param uid            id
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getRelationList(int type, int uid, int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // All three values are ints, and all three keys are put on every call.
            apiParams.put("type", type);
            apiParams.put("uid", uid);
            apiParams.put("page", page);


        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.RELATION_LIST, apiParams, responseEntity);
    }

    /**
     * 获取目标列表
     *
     * @param type           类型
     * @param targetId       目标ID
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getTargetList(int type, int targetId, int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // targetId is sent under target_id alongside type and page, all as JSON numbers.
            apiParams.put("type", type);
            apiParams.put("target_id", targetId);
            apiParams.put("page", page);


        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.TARGET_LIST, apiParams, responseEntity);
    }


    /**
     * 我的私信列表
     *
     * @param page           页数
     * @param responseEntity 回调对象
     */
    public void getNotifyPage(int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // Only the page number is sent.
            apiParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.NOTIFY_PAGE, apiParams, responseEntity);
    }

    /**
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getReplyPage(int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // page is an int here, while getPageList sends a String page to this same endpoint.
            apiParams.put("page", page);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.REPLY_PAGE, apiParams, responseEntity);

    }


    /**
     * 获取分类数据
     *
     * @param responseEntity 结果
     */
    public void getCategoryList(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        // No parameters are sent with this request.
        request(ApiUrls.CATEGORY_LIST, apiParams, responseEntity);
    }


    /**
     * 获取分类总数
     *
     * @param type           类型
     * @param responseEntity 结果
     */
    public void getTypeCount(int type, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // The single type value is written as a JSON number.
            apiParams.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.TYPE_COUNT, apiParams, responseEntity);
    }

    /**
     * 按类型分页获取
     *
     * @param type           类型
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getTypePage(int type, int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // Both ints are put on every call.
            apiParams.put("type", type);
            apiParams.put("page", page);

        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.TYPE_PAGE, apiParams, responseEntity);
    }

    /**
     * Sends an empty parameter object to SETTINGS.
     */
    public void getSettings(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        request(ApiUrls.SETTINGS, apiParams, responseEntity);
    }


    /**
     * 向多个用户发送
     *
     * @param uidlist        用户ID列表
     * @param isRadio        is_radio
     * @param responseEntity 结果
     */
    public void sendMessageToUsers(List<String> uidlist, int isRadio, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            //json 数组
            apiParams.put("user_ids", uidlist);
            // The int flag is passed through unchanged.
            apiParams.put("is_radio", isRadio);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.SEND_MESSAGE_TO_USERS, apiParams, responseEntity);
    }

    /**
     * 获取我的数据
     *
     * @param responseEntity 结果
     */
    public void getMyData(ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();


        // This request carries no parameters.
        request(ApiUrls.MY_DATA, apiParams, responseEntity);
    }

    /**
     * 按类型获取状态
     *
     * @param type           类型
     * @param responseEntity 结果
     */
    public void getTypeStatus(int type, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // The single type value is written as a JSON number.
            apiParams.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.TYPE_STATUS, apiParams, responseEntity);
    }

    /**
     * 获取群聊天的人员名单
     * 参数Group_id
     *
     * @param groupid        群ID
     * @param responseEntity 结果
     */
    public void getGroupMembers(int groupid, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();

        try {
            // groupid is an int here and becomes a JSON number. applyJoinGroup sends group_id from
            // a String.
            apiParams.put("group_id", groupid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.GROUP_MEMBERS, apiParams, responseEntity);
    }

    /**
     * 申请加入群聊
     *
     * @param groupid        群ID
     * @param responseEntity 结果（ret 为 0 表示已加入）
     */
    public void applyJoinGroup(String groupid, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // The group id stays a String and is the only key sent.
            apiParams.put("group_id", groupid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.groupApplyAdd, apiParams, responseEntity);
    }

    /**
     * 创建群聊
     *
     * @param name           群名称
     * @param cover          群头像（已上传的地址）
     * @param desc           群简介
     * @param responseEntity 结果（data 为新群的 gid）
     */
    public void createGroup(String name, String cover, String desc, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            // All three keys are put on every call, each from its String argument as given.
            apiParams.put("name", name);
            apiParams.put("cover", cover);
            apiParams.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.groupCreate, apiParams, responseEntity);
    }

    /**
     * 礼物榜：给某个目标（帖子等）送过礼物的记录
     *
     * @param targetId       目标ID
     * @param fromType       目标类型（1 帖子）
     * @param page           页码
     * @param responseEntity 结果
     */
    public void getGiftList(int targetId, int fromType, int page, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("target_id", targetId);
            // fromType is sent under the key type, not under a from_type key.
            apiParams.put("type", fromType);
            apiParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.sideGiftList, apiParams, responseEntity);
    }

    /**
     * 用户相册：按 side_id 往后翻页，0 为第一页
     *
     * @param uid            用户ID
     * @param sideId         上一页最后一张图片的 side_id
     * @param responseEntity 结果
     */
    public void getUserGallery(String uid, int sideId, ResponseCallback<T> responseEntity) {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("uid", uid);
            // uid is a String, while sideId is an int and is written as a JSON number. Together
            // they form the paging cursor for USER_GALLERY.
            apiParams.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.userGallery, apiParams, responseEntity);
    }
}
