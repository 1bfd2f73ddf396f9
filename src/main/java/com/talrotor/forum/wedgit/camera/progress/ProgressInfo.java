/*
 * Holds a float progress value and its maximum, with plain getters and setters and no checks on
 * range or ordering.
 */
package com.talrotor.forum.wedgit.camera.progress;

public class ProgressInfo {

    private float progress;
    private float max;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }
}
