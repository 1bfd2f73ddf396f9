/*
 * Static configuration read once from AppConstants: the script and package download directories
 * and the screen width.
 */
package com.talrotor.forum.common;

/**
 * 下载目录等配置，取自 AppConstants
 */
public class AppConfig {
    /** 网页交互脚本（按版本号存文件） */
    public static final String JS_DIR = AppConstants.androidJsDir;
    /** 安装包下载目录 */
    public static final String APK_DOWNLOAD_DIR = AppConstants.apkDir;
    /**
     * Holds the value AppConstants had when AppConfig was initialized; later changes to the
     * AppConstants field are not seen here.
     */
    public static final int screenWidth = AppConstants.screenWidth;
}
