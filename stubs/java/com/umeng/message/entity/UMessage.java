package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Umeng push's UMessage: a push message read from its JSON form ({"body":{...},
 * "extra":{...}} as Umeng sends it). No message arrives by itself; the app builds one from an
 * intent's "body" text.
 */
public class UMessage {
    /**
     * Only these body fields and extra are read here, while Umeng's UMessage also has fields such
     * as after_open, url and custom.
     */
    public String title;
    public String text;
    public String ticker;
    public String img;
    public int builder_id;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        img = body.optString("img");
        builder_id = body.optInt("builder_id", 0);
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<String, String>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }
}
