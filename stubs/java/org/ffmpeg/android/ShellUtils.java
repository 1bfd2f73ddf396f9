package org.ffmpeg.android;

/**
 * Stand-in for ShellUtils of the ffmpeg-android library (android-ffmpeg-java), which runs the
 * bundled ffmpeg binary as a shell process. Only the callback type that the app passes in.
 */
public class ShellUtils {

    /** Receives each output line of the shell process, then its exit value. */
    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }
}
