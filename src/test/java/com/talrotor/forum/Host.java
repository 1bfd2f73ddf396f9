/*
 * Sets up, through Robolectric shadows, what the app reads from a device: an active Wi-Fi network,
 * granted start permissions, and a MediaStore provider listing image and video files written to
 * the cache directory. The image and video lists share the static videos field. deviceImages
 * clears that field and registers the provider, and the provider's query reads the field each
 * time, so videos must be given after images to be listed.
 */
package com.talrotor.forum;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** What a device gives the app and Robolectric leaves out: a named active network. */
public final class Host {

    private Host() {
    }

    /**
     * Read by the provider at query time, so a later deviceVideos call still reaches a provider
     * that is already registered; null makes video queries return null.
     */
    private static MatrixCursor videos;

    /** Videos on the device (empty files), listed beside the pictures that deviceImages gives. */
    public static void deviceVideos(String... names) throws Exception {
        videos = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED});
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
            // Each video is an empty file, and its date added is always 1.
            new FileOutputStream(file).close();
            videos.addRow(new Object[]{file.getPath(), 1L});
        }
    }

    /** Pictures on the device, as MediaStore lists them to the app's album picker. */
    public static void deviceImages(String... names) throws Exception {
        // Calling deviceImages drops any earlier videos, e.g. deviceVideos("a") then
        // deviceImages("b") leaves video queries returning null.
        videos = null;
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED});
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each image is a real 40 by 30 PNG rather than an empty file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Date added is the file's modification time in seconds, the unit MediaStore uses for
            // this column.
            images.addRow(new Object[]{file.getPath(), file.lastModified() / 1000});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Any URI other than the external images or videos table gets null; the
                // projection, selection and order are ignored.
                return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images
                        : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The permissions a user grants when the app first asks, at its start. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    public static void connectWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type-name field directly, so getTypeName on this info reports WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }
}
