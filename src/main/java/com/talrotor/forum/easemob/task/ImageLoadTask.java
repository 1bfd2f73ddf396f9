/*
 * Loads a chat image as a Drawable on a background thread. Non-http URLs are read as local paths.
 * Http URLs are downloaded once into a cache file under the directory from j.a().b(), named from
 * the URL's hash, and later runs read that file instead. Callbacks run on the main thread:
 * onLoadStart first, onLoadProgress during a download, and onLoadSuccess at the end, with null on
 * any failure.
 */
package com.talrotor.forum.easemob.task;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.hyphenate.util.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载聊天中的原图（已下载过的直接读本地文件），报告进度，完成后给出 Drawable（失败为 null）。
 */
public class ImageLoadTask extends AsyncTask<Void, Integer, Drawable> {
    private final String url;
    private final ImageLoadCallback callback;

    public ImageLoadTask(String url, ImageLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (!url.startsWith("http")) {
            return Drawable.createFromPath(url.startsWith("file://") ? url.substring(7) : url);
        }
        // The hex hash keys the cache: the same URL always maps to the same file, so a finished
        // download is reused.
        File file = new File(j.a().b(), "origin_" + Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            // Data is written to a .tmp file and renamed only after the full read, so an existing
            // cache file always holds a complete download. A failed download deletes the partial
            // file.
            File temp = new File(file.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // The length is -1 when the server sends none, and in that case no progress is
                // reported.
                int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int read;
                long done = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Computed in long so that large files do not overflow: 4096 of 8192 bytes
                        // gives 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
                out.close();
                in.close();
                // A failed rename returns null and leaves the .tmp file behind; the next run's
                // FileOutputStream truncates it.
                if (!temp.renameTo(file)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return Drawable.createFromPath(file.getPath());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onLoadProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (callback != null) {
            callback.onLoadSuccess(drawable);
        }
    }

    public interface ImageLoadCallback {
        void onLoadStart();

        void onLoadProgress(int progress);

        void onLoadSuccess(Drawable drawable);
    }
}
