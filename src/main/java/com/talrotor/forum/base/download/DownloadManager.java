/*
 * A lazily created singleton that owns one OkHttpClient with a 75 MB disk cache, 15-second
 * timeouts and two interceptors. download() enqueues an asynchronous request and cancels whichever
 * call activeCall still held, so only the newest download stays live. The callback passed in plays
 * two roles: it is the OkHttp Callback that receives the response, and it is stored in the shared
 * listener field that ProgressInterceptor hands to each wrapped response body. Each body reports
 * progress to whichever callback was in listener when its response passed through the interceptor,
 * so a later download() redirects progress for responses intercepted after it.
 */
package com.talrotor.forum.base.download;

import android.util.Log;

import com.talrotor.forum.util.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/*
 * <pre>
 *     desc   : 下载器
 * </pre>
 */
public class DownloadManager {

    private Cache cache;
    private Call activeCall;
    private OkHttpClient client;
    /**
     * Read by ProgressInterceptor on OkHttp's threads and overwritten by each download() call.
     */
    private VideoDownloadCallback listener;
    private static DownloadManager instance;

    /**
     * Double-checked locking ensures that only one instance is built, and its constructor creates
     * the shared client.
     */
    public static DownloadManager getInstance() {
        if(instance == null) {
            synchronized (DownloadManager.class){
                if(instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void download(String downloadUrl,VideoDownloadCallback callback){
        this.listener = callback;
        Request request = new Request.Builder().url(downloadUrl).build();
        Call newCall = client.newCall(request);
        // A cancelled earlier call has its callback's onFailure invoked by OkHttp, so the previous
        // caller sees onError rather than silence.
        if (this.activeCall == null) {
            this.activeCall = newCall;
        } else {
            activeCall.cancel();
            this.activeCall = newCall;
        }
        // enqueue returns at once; onResponse, onFailure and every progress callback then run on
        // OkHttp's background threads, not the caller's.
        newCall.enqueue(callback);
    }

    private DownloadManager() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(buildCache())
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .addInterceptor(new CacheControlInterceptor())
                    .addInterceptor(new ProgressInterceptor())
                    .build();
        }
    }

    /**
     * The directory name is getVideoCacheDir() with "cache" appended directly, and 75*1024*1024
     * gives a limit of 78,643,200 bytes.
     */
    private Cache buildCache() {
        File cacheDirectory = new File(MediaFileUtils.getVideoCacheDir()+"cache");
        //设置缓存文件大小为 75M
        this.cache = new Cache(cacheDirectory, 75*1024*1024);
        return cache;
    }
    /**
     * progress is the bytes read so far, max is the body's contentLength (-1 when the length is
     * unknown), and done becomes true once the source returns -1.
     */
    interface ProgressListener {
        void onProgress(long progress, long max, boolean done);
    }

    class ProgressInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The body is wrapped rather than read here, so progress fires only while the
            // consumer, VideoDownloadCallback.onResponse, streams it to disk.
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), listener))
                    .build();
        }
    }
    class CacheControlInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Log.d("interceptor", "拦截成功");
            // Because this interceptor is added first, proceed returns a response whose body is
            // already wrapped, and newBuilder keeps that body while it rewrites the headers.
            Response response = chain.proceed(chain.request());
            String cacheControl="public,max-age=3600";
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control",cacheControl)
                    .build();
        }
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody delegate;
        private final ProgressListener listener;
        /**
         * Created once on first use, so repeated source() calls share one buffer and one running
         * byte count instead of re-wrapping the delegate.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.delegate = responseBody;
            this.listener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }
        @Override
        public long contentLength() {
            return delegate.contentLength();
        }
        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Example: reads of 2048, 2048 and 1000 bytes, then -1, on a 5096-byte body report
                // 2048, 4096 and 5096, then (5096, 5096, true).
                long totalBytesRead = 0L;
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);

                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                    listener.onProgress(totalBytesRead, delegate.contentLength(), (bytesRead == -1));
                    return bytesRead;
                }
            };
        }
    }
}
