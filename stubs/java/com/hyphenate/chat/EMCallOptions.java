package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallOptions: audio/video call settings. The stand-in
 * keeps them; it makes no calls.
 */
public class EMCallOptions {
    private int minVideoKbps = -1;
    private int maxVideoKbps = -1;
    private int maxVideoFrameRate = -1;
    private int audioSampleRate = -1;
    private int videoWidth;
    private int videoHeight;
    private boolean fixedVideoResolution;
    private boolean sendPushIfOffline;

    public void setMinVideoKbps(int value) {
        minVideoKbps = value;
    }

    public int getMinVideoKbps() {
        return minVideoKbps;
    }

    public void setMaxVideoKbps(int value) {
        maxVideoKbps = value;
    }

    public int getMaxVideoKbps() {
        return maxVideoKbps;
    }

    public void setMaxVideoFrameRate(int value) {
        maxVideoFrameRate = value;
    }

    public int getMaxVideoFrameRate() {
        return maxVideoFrameRate;
    }

    public void setAudioSampleRate(int value) {
        audioSampleRate = value;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setVideoResolution(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getVideoResolutionWidth() {
        return videoWidth;
    }

    public int getVideoResolutionHeight() {
        return videoHeight;
    }

    public void enableFixedVideoResolution(boolean enable) {
        fixedVideoResolution = enable;
    }

    public boolean isFixedVideoResolution() {
        return fixedVideoResolution;
    }

    public void setIsSendPushIfOffline(boolean value) {
        sendPushIfOffline = value;
    }

    public boolean isSendPushIfOffline() {
        return sendPushIfOffline;
    }
}
