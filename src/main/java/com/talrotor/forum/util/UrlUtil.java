/*
 * Extracts the host name of a URL with android.net.Uri.
 */
package com.talrotor.forum.util;

import android.net.Uri;

/**
 * 网址解析
 */
public class UrlUtil {

    /** 网址的主机名，解析不出返回空串 */
    public static String getHost(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        // A string without a scheme, such as "abc", has no host and yields "".
        return host == null ? "" : host;
    }
}
