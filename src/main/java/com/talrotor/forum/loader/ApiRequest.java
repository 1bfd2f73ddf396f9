/*
 * Adds two requests used by web-page uploads on top of the base ApiRequest: the upload token and
 * the private download URLs. It names the base class in full because both classes share the simple
 * name. requestPrivateUrls converts the file list with JSON.toJSON, so it is sent as a JSON array
 * under files.
 */
package com.talrotor.forum.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.entity.js.JsUploadCallBack;

import java.util.List;

/**
 * 网页（js）上传文件用到的接口：上传凭证、私有文件的访问地址
 */
public class ApiRequest<T> extends com.talrotor.forum.base.ApiRequest<T> {

    /** 上传凭证 */
    public void requestUploadToken(int type, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        request(ApiUrls.toolUploadToken, json, callback);
    }

    /** 私有空间文件的下载地址 */
    public void requestPrivateUrls(int type, int uploadType, List<JsUploadCallBack> files, ResponseCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("upload_type", uploadType);
        json.put("files", JSON.toJSON(files));
        request(ApiUrls.toolDownloadToken, json, callback);
    }
}
