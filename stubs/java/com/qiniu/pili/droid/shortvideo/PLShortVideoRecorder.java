package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for PLShortVideoRecorder of the Qiniu PLDroid short video SDK, the camera recorder.
 * There is no camera or encoder here, so this is a recorder of no frames that keeps the state and
 * reports through the listener the way the SDK does, on the main thread: it is ready once
 * prepared and resumed; a section lasts from beginSection to endSection (ended by itself when the
 * recording reaches its longest duration, which then completes the recording); sections can be
 * deleted from the end; concatSections writes the recording's output file and reports it saved:
 * with no frames to encode, the file holds a short placeholder text, there for the screens that
 * open it next. The camera has no zoom levels and no exposure range, and a captured frame is
 * black, at the encoding size.
 */
public class PLShortVideoRecorder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener listener;
    private PLCameraSetting cameraSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLFaceBeautySetting faceBeautySetting;
    private PLRecordSetting recordSetting;
    private PLBuiltinFilter[] builtinFilters;
    private String builtinFilter;
    private boolean prepared;
    private boolean resumed;
    private boolean flashEnabled;
    private double recordSpeed = 1.0;
    private int exposureCompensation;
    private float zoom = 1.0f;
    private long sectionStart = -1;
    private long totalDuration;

    private final Runnable maxDurationReached = new Runnable() {
        @Override
        public void run() {
            if (endSection()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRecordCompleted();
                        }
                    }
                });
            }
        }
    };

    /**
     * Of the listener's callbacks, onError, onDurationTooShort and onSectionRecording are never
     * called here, so no error and no progress during a section is reported; the others come only
     * at ready, section start and end, deletes and the longest duration.
     */
    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.cameraSetting = cameraSetting;
        this.videoEncodeSetting = videoEncodeSetting;
        this.faceBeautySetting = faceBeautySetting;
        this.recordSetting = recordSetting;
        this.prepared = true;
        reportReadyIfResumed();
    }

    public void resume() {
        resumed = true;
        reportReadyIfResumed();
    }

    public void pause() {
        endSection();
        resumed = false;
    }

    public void destroy() {
        pause();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        sections.clear();
        totalDuration = 0;
    }

    private void reportReadyIfResumed() {
        if (!prepared || !resumed) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && prepared && resumed) {
                    listener.onReady();
                }
            }
        });
    }

    /**
     * Only stored; no beauty filter runs on any picture here.
     */
    public void updateFaceBeautySetting(PLFaceBeautySetting faceBeautySetting) {
        this.faceBeautySetting = faceBeautySetting;
    }

    /**
     * Only flips the facing kept in the camera setting; no camera is opened or switched.
     */
    public void switchCamera() {
        if (cameraSetting == null) {
            return;
        }
        cameraSetting.setCameraId(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
    }

    /**
     * Only stored; no torch is turned on.
     */
    public void setFlashEnabled(boolean enabled) {
        this.flashEnabled = enabled;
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

    /**
     * Empty: there is no camera to focus.
     */
    public void manualFocus(int focusWidth, int focusHeight, int x, int y) {
    }

    /**
     * Stored but never read; section durations here are plain uptime and not scaled by this speed.
     */
    public void setRecordSpeed(double speed) {
        this.recordSpeed = speed;
    }

    public void setExposureCompensation(int value) {
        this.exposureCompensation = value;
    }

    /**
     * Minimum and maximum are both 0, and the value set is never read, so there is no exposure to
     * adjust.
     */
    public int getMinExposureCompensation() {
        return 0;
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    /** The camera's zoom levels; none here. */
    public List<Float> getZooms() {
        return Collections.emptyList();
    }

    /**
     * Stored but never read, as getZooms offers no levels.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Starts a section; false when not ready, already recording or at the longest duration. */
    public boolean beginSection() {
        if (!prepared || !resumed || sectionStart >= 0 || recordSetting == null
                || totalDuration >= recordSetting.getMaxRecordDuration()) {
            return false;
        }
        sectionStart = SystemClock.uptimeMillis();
        handler.postDelayed(maxDurationReached, recordSetting.getMaxRecordDuration() - totalDuration);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStarted();
                }
            }
        });
        return true;
    }

    /** Ends the running section; false when none runs. */
    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        handler.removeCallbacks(maxDurationReached);
        long duration = Math.min(SystemClock.uptimeMillis() - sectionStart, recordSetting.getMaxRecordDuration() - totalDuration);
        sectionStart = -1;
        sections.add(duration);
        totalDuration += duration;
        final long increase = duration;
        final long total = totalDuration;
        final int count = sections.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStopped();
                    listener.onSectionIncreased(increase, total, count);
                }
            }
        });
        return true;
    }

    /** Removes the last section; false when there is none or a section is running. */
    public boolean deleteLastSection() {
        if (sections.isEmpty() || sectionStart >= 0) {
            return false;
        }
        final long removed = sections.remove(sections.size() - 1);
        totalDuration -= removed;
        final long total = totalDuration;
        final int count = sections.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSectionDecreased(removed, total, count);
                }
            }
        });
        return true;
    }

    /** Joins the sections into the recording's output file and reports it saved, or failed (-1) when it can't be written. */
    public void concatSections(final PLVideoSaveListener saveListener) {
        endSection();
        final String path = recordSetting == null ? null : recordSetting.getVideoFilepath();
        boolean written = path != null;
        try {
            if (written) {
                File file = new File(path);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(("stand-in recording of " + totalDuration + " ms: no frames").getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            written = false;
        }
        final boolean saved = written;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (saved) {
                    // Progress goes straight to 1, since nothing is encoded step by step.
                    saveListener.onProgressUpdate(1f);
                    saveListener.onSaveVideoSuccess(path);
                } else {
                    saveListener.onSaveVideoFailed(-1);
                }
            }
        });
    }

    /** Takes the current camera frame: black, as there is no camera picture. */
    public void captureFrame(final PLCaptureFrameListener frameListener) {
        int width = videoEncodeSetting == null ? 480 : videoEncodeSetting.getVideoEncodingWidth();
        int height = videoEncodeSetting == null ? 848 : videoEncodeSetting.getVideoEncodingHeight();
        final Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff000000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                frameListener.onFrameCaptured(new PLVideoFrame(frame));
            }
        });
    }
}
