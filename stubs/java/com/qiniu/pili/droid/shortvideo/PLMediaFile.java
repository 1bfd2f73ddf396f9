package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Stand-in for PLMediaFile of the Qiniu PLDroid short video SDK: facts and frames of a local
 * video file, read with the platform's MediaMetadataRetriever. Width, height and duration are 0
 * when they can't be read; frames are null when there is no file, and black (as the recorder
 * stand-in's) when the file has none that the platform can decode, such as that recorder's
 * placeholder.
 */
public class PLMediaFile {

    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    public int getVideoWidth() {
        return intMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return intMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    long getDurationMs() {
        return intMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /** The frame at timeMs (the nearest key frame when keyFrame is set), scaled to width x height. */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        Bitmap bitmap = frameAt(timeMs, keyFrame);
        if (bitmap == null) {
            return black(width, height);
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return new PLVideoFrame(bitmap);
    }

    /** The frame at the given index; index 0 is the first frame. */
    public PLVideoFrame getVideoFrameByIndex(int index, boolean keyFrame) {
        MediaMetadataRetriever retriever = open();
        if (retriever == null) {
            return black(0, 0);
        }
        try {
            Bitmap bitmap;
            // Unlike the SDK's, this ignores keyFrame: index 0 takes the nearest sync frame at
            // time 0, any other index goes to getFrameAtIndex, and a failed read gives a black
            // frame, or null with no file.
            if (index == 0) {
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } else {
                bitmap = retriever.getFrameAtIndex(index);
            }
            return bitmap == null ? black(0, 0) : new PLVideoFrame(bitmap);
        } catch (RuntimeException e) {
            return black(0, 0);
        } finally {
            release(retriever);
        }
    }

    /** A black frame (the recorder stand-in's size when none is asked), or null when there is no file. */
    private PLVideoFrame black(int width, int height) {
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 480, height > 0 ? height : 848, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000);
        return new PLVideoFrame(bitmap);
    }

    private Bitmap frameAt(long timeMs, boolean keyFrame) {
        MediaMetadataRetriever retriever = open();
        if (retriever == null) {
            return null;
        }
        try {
            return retriever.getFrameAtTime(timeMs * 1000,
                    keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private int intMetadata(int key) {
        MediaMetadataRetriever retriever = open();
        if (retriever == null) {
            return 0;
        }
        try {
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private MediaMetadataRetriever open() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever;
        } catch (RuntimeException e) {
            release(retriever);
            return null;
        }
    }

    /** Nothing stays open between calls: each one opens and releases its own retriever. */
    public void release() {
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
