/*
 * Supplies the fixed platform value that requests send, which is always "android".
 */
package com.talrotor.forum.util;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** 请求参数里的平台标识 */
    public static String getPlatform() {
        return "android";
    }
}
