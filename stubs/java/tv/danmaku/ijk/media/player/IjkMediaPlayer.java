package tv.danmaku.ijk.media.player;

/**
 * Stand-in for IjkMediaPlayer of ijkplayer. The native ffmpeg libraries are not here: loading
 * them and starting the native profiler do nothing, and the player plays nothing, so its
 * position stays at 0 and it gives no info.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private OnInfoListener onInfoListener;

    /** Loads the native libraries with the given loader (null: the system loader). */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }
}
