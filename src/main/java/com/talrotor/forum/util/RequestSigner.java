package com.talrotor.forum.util;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;

/**
 * 动态生成Sign；
 */

public class RequestSigner {

    /**
     * 用于创建数据请求接口时Url参数签名加密；
     *
     * @param url      接口地址
     * @param bodyJson 接口参数；
     * @param token
     * @return 加密后字符串
     */
    public static String createSignature(String url, JSONObject bodyJson, String token, long timestamp) {

        String middle = loadForumKey();

        return FileNameUtil.hash(bodyJson.toString() + url + middle + timestamp + token).toUpperCase();
    }

    /**
     * 签名重载；
     *
     * @param url  接口地址
     * @param body 接口参数；
     * @return 加密后字符串
     */
    public static String createSignature(String url, JSONObject body, long timestamp) {

        String middle = loadForumKey();

        //生成sign
        return FileNameUtil.hash(body.toString() + url + middle + timestamp).toUpperCase();
    }

    /**
     * 加载Forum_key；
     *
     * @return 加密后Forum_key
     */
    private static String loadForumKey() {
        String middle = "";
        String key = encodeWithUploadKey(DensityUtil.getString(R.string.forum_key), middle);
        return key;
    }

    /**
     * 字符串拼接后加密；
     *
     * @param key
     * @param mid
     * @return 加密后字符串
     */
    private static String encodeWithUploadKey(String key, String mid) {
        String result = "";
        result = DensityUtil.encrypt(key + mid, DensityUtil.getString(R.string.upload_key));
        return result;
    }

}
