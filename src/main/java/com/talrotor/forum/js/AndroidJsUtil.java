/*
 * Keeps a downloaded page script on disk and hands out its text for injection into web pages.
 * downLoadFile fetches a given version into a directory and records that version in preferences.
 * getAndroidJs later reads the file named by the stored version under AppConfig.JS_DIR. Both
 * getAndroidJs and getAndroidWapJs return an empty string when nothing usable is found, so callers
 * never get null.
 */
package com.talrotor.forum.js;

import android.content.Context;

import com.talrotor.forum.common.AppConfig;
import com.talrotor.forum.util.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 注入网页的交互脚本：按服务端下发的版本下载到本地，打开网页时读出注入
 */
public class AndroidJsUtil {

    /** 当前版本的脚本内容，本地没有时为空串 */
    public static String getAndroidJs(Context context) {
        // The file name is the stored version, appended directly to AppConfig.JS_DIR.
        File file = new File(AppConfig.JS_DIR + AppPrefs.getInstance().getJsVersion());
        if (!file.exists()) {
            return "";
        }
        // Any read or decoding error is treated like a missing file and yields an empty script.
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** wap 页面注入同一份脚本 */
    public static String getAndroidWapJs(Context context) {
        return getAndroidJs(context);
    }

    /** 下载脚本保存为 dir/version，成功后记下版本号 */
    public static boolean downLoadFile(String dir, String version, String url) {
        HttpURLConnection connection = null;
        try {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 15000 ms; a timeout is caught below and
            // reported as false.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The whole response is buffered in memory before anything touches the disk, so a
            // failed read leaves no file behind.
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = readAll(in);
            }
            // The data is written to version.tmp first and renamed afterwards, so the file named
            // by the version appears only once it is complete. The stored version is updated only
            // after the rename succeeds.
            File tmp = new File(folder, version + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }
            File target = new File(folder, version);
            if (!tmp.renameTo(target)) {
                return false;
            }
            AppPrefs.getInstance().setString("js_version", version);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until end of stream. For example, a 20000-byte body takes three
        // reads: 8192, 8192 and 3616 bytes.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
