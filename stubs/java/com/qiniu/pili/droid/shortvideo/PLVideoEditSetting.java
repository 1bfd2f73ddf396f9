package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLVideoEditSetting of the Qiniu PLDroid short video SDK: the video to edit and where the result goes. */
public class PLVideoEditSetting {

    private String sourceFilepath;
    private String destFilepath;
    /**
     * Never read: save() copies the source and leaves it in place either way.
     */
    private boolean keepOriginFile = true;

    public PLVideoEditSetting setSourceFilepath(String path) {
        this.sourceFilepath = path;
        return this;
    }

    String getSourceFilepath() {
        return sourceFilepath;
    }

    public PLVideoEditSetting setDestFilepath(String path) {
        this.destFilepath = path;
        return this;
    }

    String getDestFilepath() {
        return destFilepath;
    }

    public PLVideoEditSetting setKeepOriginFile(boolean keep) {
        this.keepOriginFile = keep;
        return this;
    }
}
