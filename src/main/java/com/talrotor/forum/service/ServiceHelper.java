/*
 * Stops UpLoadService when an account logs out, so the service and its running upload tasks end
 * with the session.
 */
package com.talrotor.forum.service;

import android.content.Intent;

import com.talrotor.forum.MyApplication;

/**
 * 后台服务的统一处理
 */
public class ServiceHelper {

    private static final String UPLOAD_SERVICE = "com.talrotor.forum.service.UpLoadService";

    /** 账号退出（含被挤下线）时停止仍在进行的上传 */
    public static void onUserLogout() {
        MyApplication app = MyApplication.getInstance();
        Intent intent = new Intent();
        // The service is addressed by its class-name string, so UPLOAD_SERVICE must match
        // UpLoadService's full class name.
        intent.setClassName(app, UPLOAD_SERVICE);
        app.stopService(intent);
    }
}
