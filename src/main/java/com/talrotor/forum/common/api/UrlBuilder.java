/*
 * Builds full request URLs by joining BaseUrls.currentHost, the API version and a relative path.
 * It also derives the upload configuration from the same current host.
 */
package com.talrotor.forum.common.api;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.net.URI;

public class UrlBuilder {
    public static String imageFormatSuffix = "/format/jpg";
    public static String buildUrl(String relativePath) {
        return BaseUrls.currentHost + BaseUrls.apiVersion + relativePath;
    }

    public static String build(String relativePath) {
        return buildUrl(relativePath);
    }

    /** Qiniu uploads go to the forum host's own upload address, not to Qiniu's cloud. */
    public static Configuration uploadConfiguration() {
        URI host = URI.create(BaseUrls.currentHost);
        // getPort returns -1 when the host has no explicit port, so only a real port is appended;
        // for example, port 8443 gives "host:8443".
        String upHost = host.getHost() + (host.getPort() > 0 ? ":" + host.getPort() : "");
        return new Configuration.Builder().zone(new FixedZone(new String[]{upHost}))
                .useHttps("https".equals(host.getScheme())).build();
    }
}
