/*
 * Player interface: info listener and playback position only.
 */
package tv.danmaku.ijk.media.player;

/**
 * Stand-in for IMediaPlayer of ijkplayer (bilibili's ffmpeg-based media player): the player type
 * and its info listener, with the members the app calls.
 */
public interface IMediaPlayer {

    /** Info codes such as 3, the first video frame rendered. */
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void setOnInfoListener(OnInfoListener listener);

    /** Playback position in ms. */
    long getCurrentPosition();
}
