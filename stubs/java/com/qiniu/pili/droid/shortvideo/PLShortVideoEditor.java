package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for PLShortVideoEditor of the Qiniu PLDroid short video SDK, which previews a video
 * with a filter on a GLSurfaceView and writes the filtered result. There is no renderer or
 * encoder here: the preview shows nothing and only keeps its play state and position, and save()
 * writes the source video unchanged (the filter is not applied) to the destination path and
 * reports it saved, or reports failure (-1) when the source can't be read or the destination
 * can't be written. Callbacks come on the main thread.
 */
public class PLShortVideoEditor {

    private static final int ERROR_IO = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;
    private PLBuiltinFilter[] builtinFilters;
    private String builtinFilter;
    private boolean playing;
    private int positionMs;

    /**
     * The preview view is ignored; nothing is drawn on it.
     */
    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public void startPlayback() {
        positionMs = 0;
        playing = true;
    }

    public void resumePlayback() {
        playing = true;
    }

    public void pausePlayback() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        positionMs = 0;
    }

    public void seekTo(int timeMs) {
        positionMs = timeMs;
    }

    public long getDurationMs() {
        return new PLMediaFile(setting.getSourceFilepath()).getDurationMs();
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        if (builtinFilters == null) {
            builtinFilters = PLBuiltinFilter.all();
        }
        return builtinFilters;
    }

    /** Sets a built-in filter by name; null for none. */
    public void setBuiltinFilter(String name) {
        this.builtinFilter = name;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        this.saveListener = listener;
    }

    public void save() {
        final String dest = setting.getDestFilepath();
        boolean written;
        try {
            // The copy runs on the caller's thread, where the SDK encodes in the background; only
            // the callbacks are posted.
            copy(new File(setting.getSourceFilepath()), new File(dest));
            written = true;
        } catch (IOException | RuntimeException e) {
            new File(dest).delete();
            written = false;
        }
        final boolean success = written;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (saveListener == null) {
                    return;
                }
                if (success) {
                    // Progress goes straight to 1, as there is no encoding to report step by step.
                    saveListener.onProgressUpdate(1f);
                    saveListener.onSaveVideoSuccess(dest);
                } else {
                    saveListener.onSaveVideoFailed(ERROR_IO);
                }
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream input = new FileInputStream(from);
        try {
            OutputStream output = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }
}
