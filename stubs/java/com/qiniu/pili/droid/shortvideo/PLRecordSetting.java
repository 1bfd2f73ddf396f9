package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLRecordSetting of the Qiniu PLDroid short video SDK: length limit, speed and files of a recording. */
public class PLRecordSetting {

    private long maxRecordDuration = 10 * 1000;
    /**
     * The speed flag and the cache dir are stored but never read; no section files are written
     * here.
     */
    private boolean recordSpeedVariable;
    private String videoCacheDir;
    private String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        this.maxRecordDuration = durationMs;
        return this;
    }

    long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public PLRecordSetting setRecordSpeedVariable(boolean variable) {
        this.recordSpeedVariable = variable;
        return this;
    }

    public boolean IsRecordSpeedVariable() {
        return recordSpeedVariable;
    }

    public PLRecordSetting setVideoCacheDir(String dir) {
        this.videoCacheDir = dir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        this.videoFilepath = path;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }
}
