package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for HttpProxyCacheServer of com.danikula:videocache, a local HTTP proxy that caches
 * the videos it plays on disk. Only the builder the app calls; nothing is cached, so it keeps no
 * settings.
 */
public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
