package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLRecordStateListener of the Qiniu PLDroid short video SDK: the recorder's state changes. Durations in ms. */
public interface PLRecordStateListener {
    void onReady();

    void onError(int code);

    void onDurationTooShort();

    void onRecordStarted();

    void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount);

    void onRecordStopped();

    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);

    void onRecordCompleted();
}
