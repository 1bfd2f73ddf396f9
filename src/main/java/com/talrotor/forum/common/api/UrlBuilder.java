package com.talrotor.forum.common.api;

public class UrlBuilder {
    public static String imageFormatSuffix = "/format/jpg";
    public static String buildUrl(String relativePath) {
        return BaseUrls.currentHost + BaseUrls.apiVersion + relativePath;
    }

    public static String build(String relativePath) {
        return buildUrl(relativePath);
    }
}
