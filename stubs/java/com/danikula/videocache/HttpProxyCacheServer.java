package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for HttpProxyCacheServer of com.danikula:videocache, a local HTTP proxy that caches
 * the videos it plays on disk. Only the builder the app calls: it keeps the context and the
 * largest cache size in bytes.
 */
public class HttpProxyCacheServer {

    private final Context context;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.context = builder.context;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public static final class Builder {
        private final Context context;
        private long maxCacheSize = 512 * 1024 * 1024L;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
