/*
 * Sends reward and user-lookup requests through the inherited request method, each call building a
 * fresh JSONObject keyed by the lower-case parameter names.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

public class RewardApi<T> extends ApiRequest<T> {

    public void sendReward(int rewardtype, int targetid , int targettype ,
                             String targetlink, int targetsource, int touid,float gold, String desc, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("rewardtype", rewardtype);
            params.put("targetid", targetid);
            params.put("targettype", targettype);
            params.put("targetlink", targetlink);
            params.put("targetsource", targetsource);
            params.put("touid", touid);
            // gold is the only float value; if any put throws, the trace is printed and the
            // request still goes out with the keys added so far.
            params.put("gold", gold);
            params.put("desc", desc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        request(ApiUrls.REWARD, params, callback);
    }

    public void fetchUser(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        request(ApiUrls.USER, params, callback);
    }

}
