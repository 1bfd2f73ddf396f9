package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * Stand-in for PLVideoTextureView of the Qiniu PLDroid player, a video view. There is no decoder
 * here, so the media has no frames: start() prepares the set video (telling the prepared
 * listener once per video) and playback then ends at once, so the view shows nothing, gives no
 * "first frame rendered" info and is not playing afterwards. Without a video path, start() does
 * nothing.
 */
public class PLVideoTextureView extends FrameLayout {

    private PLOnPreparedListener onPreparedListener;
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private AVOptions avOptions;
    private String videoPath;
    private boolean looping;
    private int displayAspectRatio;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean prepared;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    /**
     * Never called here, so playback errors are never reported; the real player calls it with an
     * error code when playback fails.
     */
    public void setOnErrorListener(PLOnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setAVOptions(AVOptions options) {
        this.avOptions = options;
    }

    public void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    /**
     * Stored but unused here: nothing loops, since playback ends at once, while the real player
     * restarts a looping video at its end.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.prepared = false;
        this.playing = false;
    }

    public void start() {
        if (videoPath == null) {
            return;
        }
        playing = true;
        if (!prepared) {
            prepared = true;
            final long begin = SystemClock.uptimeMillis();
            post(new Runnable() {
                @Override
                public void run() {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared((int) (SystemClock.uptimeMillis() - begin));
                    }
                    playing = false;
                }
            });
        } else {
            playing = false;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
