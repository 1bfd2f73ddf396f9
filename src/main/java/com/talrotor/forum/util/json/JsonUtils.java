/*
 * Turns either JSON text or an already parsed object into a typed bean through fastjson, with one
 * catch-all that returns null.
 */
package com.talrotor.forum.util.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON 解析（fastjson），内容为空或格式不对时返回 null
 */
public class JsonUtils {

    /** data 可以是 JSON 字符串，也可以是已解析出的 JSONObject/Map */
    public static <T> T parseObject(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            if (data instanceof String) {
                String json = (String) data;
                return json.trim().length() == 0 ? null : JSON.parseObject(json, clazz);
            }
            // Non-string data is serialised and parsed again, which maps a JSONObject or Map onto
            // clazz by field name.
            return JSON.parseObject(JSON.toJSONString(data), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(Object json, Class<T> clazz) {
        return parseObject(json, clazz);
    }
}
