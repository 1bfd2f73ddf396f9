/*
 * Finds the most recently added photo and video in external MediaStore by sorting on date added,
 * newest first, and reading the first row. Results come back in small immutable holders. When
 * nothing is found or the query fails, a placeholder with an empty path and zero date is returned
 * instead of null, so callers should check the path or uri rather than the object.
 */
package com.talrotor.forum.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 查询相册里最近的一张照片、一个视频（拍摄页左下角缩略图用）
 */
public class MediaFileQuery {

    /**
     * Path and date-added value of the newest image, in the units MediaStore stores (seconds).
     */
    public static class MediaPathInfo {
        private final String path;
        private final long dateAdded;

        MediaPathInfo(String path, long dateAdded) {
            this.path = path;
            this.dateAdded = dateAdded;
        }

        public String getPath() {
            return path;
        }

        public long getDateAdded() {
            return dateAdded;
        }
    }

    /**
     * The newest video row: its MediaStore id, file path, a content uri built from the id, and its
     * date added. The uri is null only in the empty placeholder.
     */
    public static class MediaUriInfo {
        private final long id;
        private final String path;
        private final Uri uri;
        private final long dateAdded;

        MediaUriInfo(long id, String path, Uri uri, long dateAdded) {
            this.id = id;
            this.path = path;
            this.uri = uri;
            this.dateAdded = dateAdded;
        }

        public long getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public Uri getUri() {
            return uri;
        }

        public long getDateAdded() {
            return dateAdded;
        }
    }

    public static MediaPathInfo queryLatestPhoto(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                // Columns are read by index, so the projection must stay in the order DATA, then
                // DATE_ADDED.
                return new MediaPathInfo(cursor.getString(0), cursor.getLong(1));
            }
        } catch (Exception ignored) {
            // 没有读取权限等情况按没有照片处理
        }
        // Also reached when the cursor is null or has no rows.
        return new MediaPathInfo("", 0);
    }

    public static MediaUriInfo queryLatestVideo(Context context) {
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                // The id is appended to the video collection uri to form this item's content uri.
                // Reading by index relies on the projection order _ID, DATA, DATE_ADDED.
                long id = cursor.getLong(0);
                return new MediaUriInfo(id, cursor.getString(1),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), cursor.getLong(2));
            }
        } catch (Exception ignored) {
            // 没有读取权限等情况按没有视频处理
        }
        // The placeholder has id 0 and a null uri, so check getUri before using it.
        return new MediaUriInfo(0, "", null, 0);
    }
}
