/*
 * Reads audio and video call tuning values from the private preferences file named by PREFS. init
 * must run before getInstance, which returns null until then.
 */
package com.talrotor.forum.easemob.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 音视频通话设置（码率、帧率、采样率、分辨率），-1 / "" 表示用 SDK 默认值。
 */
public class EaseCallSettings {
    private static final String PREFS = "easemob_call_settings";
    private static EaseCallSettings instance;

    private final SharedPreferences preferences;

    private EaseCallSettings(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Later init calls are ignored. The application context is kept when available, so no
            // Activity is held.
            instance = new EaseCallSettings(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static EaseCallSettings getInstance() {
        return instance;
    }

    public int getMinVideoKbps() {
        return preferences.getInt("SHARED_KEY_CALL_MIN_VIDEO_KBPS", -1);
    }

    public int getMaxVideoKbps() {
        return preferences.getInt("SHARED_KEY_CALL_MAX_VIDEO_KBPS", -1);
    }

    public int getMaxVideoFrameRate() {
        return preferences.getInt("SHARED_KEY_CALL_MAX_FRAME_RATE", -1);
    }

    public int getAudioSampleRate() {
        return preferences.getInt("SHARED_KEY_CALL_AUDIO_SAMPLE_RATE", -1);
    }

    public String getVideoResolution() {
        return preferences.getString("SHARED_KEY_CALL_VIDEO_RESOLUTION", "");
    }

    public String getDefaultVideoResolution() {
        // A constant, unlike getVideoResolution, which reads its value from preferences.
        return "640x480";
    }

    public boolean isFixedVideoResolution() {
        // The flag is stored under the key SHARED_KEY_CALL_FIX_SAMPLE_RATE and is false when
        // unset.
        return preferences.getBoolean("SHARED_KEY_CALL_FIX_SAMPLE_RATE", false);
    }
}
