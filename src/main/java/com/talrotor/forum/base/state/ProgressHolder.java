/*
 * Holds a mutable integer progress for subclasses, storing any int as given without checking its
 * range.
 */
package com.talrotor.forum.base.state;

/*
 * <pre>
 *     desc   : 进度值持有者
 * </pre>
 */
public abstract class ProgressHolder {

    protected int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
