package com.qiniu.pili.droid.shortvideo;

/** Stand-in for PLFaceBeautySetting of the Qiniu PLDroid short video SDK: beauty filter levels (0..1) and on/off. */
public class PLFaceBeautySetting {

    /**
     * Stored but never read: no beauty filter runs here.
     */
    private float beautyLevel;
    private float whiten;
    private float redden;
    private boolean enabled = true;

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
