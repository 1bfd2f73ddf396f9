/*
 * Keeps the host and API version that request URLs are built from, and rotates the host through a
 * default host and a list of spare hosts when a request fails. setCurrentHost persists the choice
 * and updates currentHost and URL_PREFIX together.
 */
package com.talrotor.forum.common.api;

import com.talrotor.forum.R;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 基础 URL，包含当前host、默认host和接口版本
 */
public class BaseUrls {
    /**
     * Ends with a slash so buildUrl can join it directly; nothing inserts a slash after
     * currentHost either.
     */
    public static String apiVersion = "v3_4/";

    //当前的host，备用主机
    public static String currentHost = AppPrefs.getInstance().getHost();
    //默认的host
    public static String defaultHost = DensityUtil.getString(R.string.host);

    // 帖子详情 HTML 用 URL_PREFIX + URL_SUFFIX 作 baseUrl（当前 host 下的帖子页），切换 host 时一起更新
    public static String URL_PREFIX = currentHost;
    public static final String URL_SUFFIX = "wap/view-thread-advance";

    /**
     * 切换新的host
     */
    public static void setCurrentHost(String host) {
        //选中新的host的时候要记录到本地
        AppPrefs.getInstance().setLocalHost(host);
        currentHost = host;
        URL_PREFIX = host;
    }

    /**
     * 切换到新的host
     */
    public static void switchHost(String currentIp) {
        try {
            LogUtils.logObject("request host----->" + currentIp);
            // The host rotates only when the failed address is part of the current host, so a
            // failure reported for a host that was already switched away from does not rotate
            // again.
            if (currentHost.contains(currentIp)) {
                List<String> hostList = Arrays.asList(DensityUtil.getStringArray(R.array
                        .spare_host));
                if (currentHost.equals(defaultHost)) {
                    //如果当前正在使用的host是默认的host,那么就切换到第一个备用的host
                    if (hostList.size() > 0) {
                        setCurrentHost(hostList.get(0));
                    }
                } else {
                    //否则切换到下一个备用的host
                    int currentIndex = hostList.indexOf(currentHost);
                    if (currentIndex < hostList.size() - 1) {
                        setCurrentHost(hostList.get(currentIndex + 1));
                    } else {
                        //如果是最后一个，那么就将其切换回默认的主机
                        setCurrentHost(defaultHost);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
