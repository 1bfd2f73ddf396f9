package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallOptions: audio/video call settings. The stand-in
 * makes no calls, so it takes them and keeps none.
 */
public class EMCallOptions {

    public void setMinVideoKbps(int value) {
    }

    public void setMaxVideoKbps(int value) {
    }

    public void setMaxVideoFrameRate(int value) {
    }

    public void setAudioSampleRate(int value) {
    }

    public void setVideoResolution(int width, int height) {
    }

    public void enableFixedVideoResolution(boolean enable) {
    }

    public void setIsSendPushIfOffline(boolean value) {
    }
}
