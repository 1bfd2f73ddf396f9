/*
 * Empty bodies here: no native libraries load.
 */
package tv.danmaku.ijk.media.player;

/**
 * Stand-in for IjkMediaPlayer of ijkplayer. The native ffmpeg libraries are not here: loading
 * them and starting the native profiler do nothing.
 */
public class IjkMediaPlayer {

    /** Loads the native libraries with the given loader (null: the system loader). */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
