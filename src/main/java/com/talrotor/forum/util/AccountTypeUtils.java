/*
 * Reads the account mode from the integer resource login_mode and decides, per camera mode,
 * whether video capture is offered. Every account getter returns that same resource value, and
 * every camera predicate delegates to isShowVideo.
 */
package com.talrotor.forum.util;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.publish.camera.CameraConfig;

/**
 * 账号类型：0 手机号账号，1 用户名/邮箱账号（由 R.integer.login_mode 配置）
 */
public class AccountTypeUtils {

    public static int getAccountType() {
        // The resource is read on every call and nothing is cached, so the result is whatever the
        // build's login_mode resource holds.
        return MyApplication.getInstance().getResources().getInteger(R.integer.login_mode);
    }

    public static int getLoginType() {
        // Same value as getAccountType, so the login mode and the verification mode can never
        // differ.
        return getAccountType();
    }

    /** 0 为手机验证，其它为邮箱验证 */
    public static int getVerifyType() {
        return getAccountType();
    }

    /** 拍照页是否提供拍视频：头像、纯图片选择只拍照片 */
    public static boolean isShowVideo(CameraConfig.CAMERA_USE_MODE mode) {
        // Both tests are reference comparisons, so every other mode, null included, returns true.
        return mode != CameraConfig.CAMERA_USE_MODE.PHOTO && mode != CameraConfig.CAMERA_USE_MODE.FRIEND;
    }

    public static boolean isSupported(CameraConfig.CAMERA_USE_MODE mode) {
        return isShowVideo(mode);
    }

    public static boolean isVideoEnabled(CameraConfig.CAMERA_USE_MODE mode) {
        return isShowVideo(mode);
    }

    public static boolean supportsVideo(CameraConfig.CAMERA_USE_MODE mode) {
        return isShowVideo(mode);
    }

    public static boolean isCameraModeEnabled(CameraConfig.CAMERA_USE_MODE mode) {
        return isShowVideo(mode);
    }
}
