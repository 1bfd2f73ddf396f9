/*
 * An abstract OkHttp callback that saves a video response into the video cache directory under a
 * file name derived from the request URL, then reports the outcome to subclass hooks. Progress
 * arrives through onProgress from DownloadManager's wrapped body while onResponse copies the
 * stream, and it is forwarded to notifyProgress. Download failures and cancellations reach onError
 * through onFailure, and HTTP errors and I/O errors do so through onResponse. All hooks run on
 * OkHttp's background thread.
 */
package com.talrotor.forum.base.download;

import com.talrotor.forum.util.FileNameUtil;
import com.talrotor.forum.util.MediaFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/*
 * <pre>
 *     desc   : 视频下载进度回调
 * </pre>
 */
public abstract class VideoDownloadCallback implements DownloadManager.ProgressListener, Callback {

    @Override
    public void onProgress(long progress,long max,boolean done) {
        notifyProgress(progress, max, done);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The copy buffer is 2048 bytes, so each read() moves at most 2 KB and produces one
        // progress callback.
        final int BUFFER_SIZE = 2 * 1024;
        InputStream inputStream = null;
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        FileOutputStream fos = null;
        File tmp = null;
        try {
            // onStart runs before the status check, so a failed HTTP response still triggers it,
            // whereas onFailure never calls it.
            onStart(call);
            if (!response.isSuccessful()) {
                response.close();
                // Example: a 404 reply yields "HTTP 404", creates no file and never reaches
                // onSuccess.
                onError("HTTP " + response.code());
                return;
            }
            inputStream = response.body().byteStream();
            // The video is written to a temporary file and moved into place once complete; the
            // cleanup in each catch below deletes only that temporary file.
            String filePath = MediaFileUtils.getVideoCacheDir() + FileNameUtil.toFileName(call.request().url().url().toString()) + ".mp4";
            File file = new File(filePath);
            // When the target already exists, the body is never read, so no progress is reported
            // and the existing file is returned as a success.
            if (!file.exists()) {
                // The temporary file is created next to the target so that renameTo only has to
                // move it within one directory.
                tmp = File.createTempFile("video", ".tmp", file.getParentFile());
                fos = new FileOutputStream(tmp);
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                // Clearing fos stops the finally block from closing the stream a second time after
                // a normal finish.
                fos = null;
                // A failed rename is thrown as an IOException, which sends it through the catch
                // below to delete the temporary file and call onError.
                if (!tmp.renameTo(file)) {
                    throw new IOException("Unable to move downloaded video into place");
                }
            }

            onSuccess(file.getPath());

        } catch (IOException e) {
            //Noinspection ResultOfMethodCallIgnored
            if (tmp != null) tmp.delete();
            onError(e.getMessage());
        } finally {

            // Close failures also delete the temporary file and report an error, so onError can
            // follow onSuccess for the same call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //Noinspection ResultOfMethodCallIgnored
                    if (tmp != null) tmp.delete();
                    onError(e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    // fos is still non-null here only when an exception interrupted the copy
                    // before the stream was closed.
                    fos.close();
                } catch (IOException e) {
                    //Noinspection ResultOfMethodCallIgnored
                    if (tmp != null) tmp.delete();
                    onError(e.getMessage());
                }
            }
        }
    }

    /**
     * Receives the path of the finished or already cached .mp4 file in the video cache directory.
     */
    protected abstract void onSuccess(String videoPath);

    protected abstract void onStart(Call call);

    /**
     * Receives bytes read so far, the content length (possibly -1) and whether the stream is
     * exhausted.
     */
    protected abstract void notifyProgress(long progress, long max, boolean done);

    protected abstract void onError(String error);
}
