package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLAudioEncodeSetting of the Qiniu PLDroid short video SDK: audio encoder settings. */
public class PLAudioEncodeSetting {

    /**
     * Stored but never read, as no audio is encoded here.
     */
    private boolean hwCodecEnabled;

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }
}
