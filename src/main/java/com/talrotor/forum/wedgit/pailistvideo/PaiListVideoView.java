/*
 * A VideoView for list items that applies a stored looping flag when playback is prepared and
 * exposes a small IMediaPlayer adapter. The adapter's getCurrentPosition reads this view's
 * position. Its setOnInfoListener stores a listener, and this view passes its MediaPlayer info
 * callbacks to that listener with the adapter in place of the player.
 */
package com.talrotor.forum.wedgit.pailistvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 短视频列表里的播放器：可循环播放，getMediaPlayer() 给出播放位置和 info 回调（如首帧渲染 3）。
 */
public class PaiListVideoView extends VideoView {
    private boolean looping;
    private IMediaPlayer.OnInfoListener infoListener;

    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            infoListener = listener;
        }

        @Override
        public long getCurrentPosition() {
            return PaiListVideoView.this.getCurrentPosition();
        }
    };

    public PaiListVideoView(Context context) {
        this(context, null);
    }

    public PaiListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is applied here, so setLooping must be called before the video is
                // prepared to affect that playback.
                mp.setLooping(looping);
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returns false when no listener is set, which leaves the info event to the
                // default handling.
                return infoListener != null && infoListener.onInfo(mediaPlayer, what, extra);
            }
        });
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    public void pauseVideo() {
        pause();
    }

    public void startVideo() {
        start();
    }
}
