/*
 * Reads video duration and frames through MediaMetadataRetriever, fetches MediaStore thumbnails,
 * and checks paths for the mp4 extension. Each retriever created here is released through a helper
 * that prints release errors instead of throwing them, on success and on failure alike.
 */
package com.talrotor.forum.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

public class MediaUtil {

    /**
     * 获取视频时长（毫秒）
     *
     * @param filePath 视频文件路径
     */
    public static int getVideoDuration(String filePath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(filePath);
            // Duration metadata comes back as a string of milliseconds. parseInt throws if that
            // string is null or not numeric, and the finally block still releases the retriever.
            return Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            releaseQuietly(retr);
        }
    }

    /**
     * A release failure is only printed, so it cannot replace the caller's return value or pending
     * exception.
     */
    private static void releaseQuietly(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频帧图片
     */
    public static Bitmap getVideoFrame(String localVideoUrl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // Only IllegalArgumentException from a rejected source is turned into a null result;
            // other exceptions still propagate.
            media.setDataSource(localVideoUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            releaseQuietly(media);
            return null;
        }
        try {
            // The argument is in microseconds, so this asks for a frame from the very start of the
            // video.
            return media.getFrameAtTime(1);
        } finally {
            releaseQuietly(media);
        }
    }

    /**
     * 获取视频缩略图
     *
     * @param contentResolver 内容解析器
     * @param videoId         video id
     */
    public static Bitmap getVideoThumbnail(ContentResolver contentResolver, long videoId) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves the thumbnail's memory at
        // the cost of colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, options);

        if (bitmap != null)
            LogUtils.logObject("thumnnail size width===>" + bitmap.getWidth() + "height====>" + bitmap.getHeight());
        return bitmap;
    }


    /**
     * 是否是Mp4格式文件
     *
     * @param path 判定文件路径
     * @return True-是，False-不是Mp4格式文件
     */
    public synchronized static boolean isMp4(String path) {
        // Compares only the extension and ignores case, so "clip.MP4" is true, while null or empty
        // paths are false.
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".mp4");
    }
}
