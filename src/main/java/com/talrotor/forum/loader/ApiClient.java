/*
 * Wraps the chat, group, contact, blacklist and nearby-user endpoints. Each method fills a fresh
 * JSONObject with its arguments under fixed field names. It then hands that object, one ApiUrls
 * constant and the caller's callback to the inherited request method. Endpoints without parameters
 * still send an empty object. The explicit import of base.ApiRequest takes precedence over the
 * ApiRequest class in this package, so this class extends the base one.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

/**
 * 聊天、群组、附近的人等接口；参数名即发给服务端的字段名
 */
public class ApiClient<T> extends ApiRequest<T> {

    /** 能否建群 */
    public void checkCanCreateGroup(ResponseCallback<T> callback) {
        // No fields are added; the endpoint alone identifies the request.
        JSONObject json = new JSONObject();
        request(ApiUrls.groupCanCreate, json, callback);
    }

    /** 删除消息 */
    public void deleteMessages(String type, String lastId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // deleteMessages and loadMessages send the same type and last_id pair and differ only in
        // the endpoint.
        json.put("type", type);
        json.put("last_id", lastId);
        request(ApiUrls.messageMessageListDel, json, callback);
    }

    /** 通讯录 */
    public void execute(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.userContacts, json, callback);
    }

    /** 可@的群成员 */
    public void getAtUsers(String groupId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", groupId);
        request(ApiUrls.groupAtUserList, json, callback);
    }

    /** 我的群 */
    public void getMyGroups(int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // page is passed through unchanged; which value counts as the first page is not decided
        // here.
        json.put("page", page);
        request(ApiUrls.groupMyGroup, json, callback);
    }

    /** 附近的人 */
    public void getNearbyList(String longitude, String latitude, int sex, int time, int age, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // Coordinates are sent as strings exactly as given, and sex, time and age as ints, with no
        // validation or defaults applied here.
        json.put("longitude", longitude);
        json.put("latitude", latitude);
        json.put("sex", sex);
        json.put("time", time);
        json.put("age", age);
        json.put("page", page);
        request(ApiUrls.userNearList, json, callback);
    }

    /** 消息列表 */
    public void loadMessages(String type, String lastId, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("last_id", lastId);
        request(ApiUrls.messageMessageList, json, callback);
    }

    /** 修改群公告 */
    public void publishGroupAnnouncement(String groupId, String notice, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", groupId);
        json.put("notice", notice);
        request(ApiUrls.groupModifyNotice, json, callback);
    }

    /** 清除位置 */
    public void requestClearLocation(ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        request(ApiUrls.userDelLbsInfo, json, callback);
    }

    /** 拉黑/取消拉黑 */
    public void setBlacklist(String type, int uid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // type chooses between blacklisting and removing from the blacklist; uid is the int user
        // id.
        json.put("type", type);
        json.put("uid", uid);
        request(ApiUrls.userBadman, json, callback);
    }

    /** 申请加群前查看群资料 */
    public void getGroupInfoForApply(int gid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        request(ApiUrls.groupInfoForApply, json, callback);
    }

    /** 群成员（分页） */
    public void getGroupUsers(int gid, int page, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // The paged listing sends gid and page. The search variant below sends keyword instead and
        // no page.
        json.put("gid", gid);
        json.put("page", page);
        request(ApiUrls.groupGroupUserList, json, callback);
    }

    /** 在群成员中搜索 */
    public void searchGroupUsers(int gid, String keyword, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        json.put("keyword", keyword);
        request(ApiUrls.groupSearchUser, json, callback);
    }

    /** 邀请用户入群，uids 以逗号分隔 */
    public void inviteGroupUsers(int gid, String uids, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        // uids is a single comma-separated string field, not a JSON array, so the caller must join
        // the ids.
        json.put("uids", uids);
        request(ApiUrls.groupInviteUser, json, callback);
    }

    /** 把用户移出群，uids 以逗号分隔 */
    public void deleteGroupUsers(int gid, String uids, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        json.put("uids", uids);
        request(ApiUrls.groupDelUser, json, callback);
    }

    /** 待审核群的创建资料 */
    public void getGroupCreateInfo(int gid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        request(ApiUrls.groupCreateInfo, json, callback);
    }

    /** 重新提交建群申请 */
    public void createGroupAgain(int gid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        request(ApiUrls.groupCreateAgain, json, callback);
    }

    /** 群详情，eid 为群的环信 id */
    public void getGroupInfo(String eid, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        // Unlike the other group calls, which are keyed by an int gid, this one is keyed by the
        // String eid.
        json.put("eid", eid);
        request(ApiUrls.groupInfo, json, callback);
    }

    /** 修改群名称或群简介 */
    public void modifyGroup(int gid, String name, String desc, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        // Both name and desc are put on every call, so one method serves either change.
        json.put("name", name);
        json.put("desc", desc);
        request(ApiUrls.groupModify, json, callback);
    }
}
