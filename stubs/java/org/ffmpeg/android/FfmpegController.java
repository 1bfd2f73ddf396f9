package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for FfmpegController of the ffmpeg-android library, which runs the bundled ffmpeg
 * binary to compress and cut videos. There is no ffmpeg binary here, so nothing is re-encoded:
 * each call writes the source video unchanged to the output path (no size change, no cut), tells
 * the callback one line about it and completes with exit value 0, or with 1 and no output file
 * when the source can't be read or the output can't be written. The method names are the ones the
 * app's code uses.
 */
public class FfmpegController {

    public FfmpegController(Context context, File workDir) {
    }

    /** Compresses {@code in} to {@code out} at the given size. */
    public void a(String in, String out, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        run(in, out, callback);
    }

    /** Compresses {@code in} to {@code out} at the given size (the variant the js upload uses). */
    public void b(String in, String out, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        run(in, out, callback);
    }

    /** Cuts {@code duration} ms from {@code start} ms of {@code in} to {@code out}, at the given size. */
    public void a(String in, String out, long start, long duration, int width, int height, ShellUtils.ShellCallback callback) throws IOException {
        run(in, out, callback);
    }

    /** Cuts {@code duration} ms from {@code start} ms of {@code in} to {@code out}. */
    public void a(String in, String out, long start, long duration, ShellUtils.ShellCallback callback) throws IOException {
        run(in, out, callback);
    }

    private void run(String in, String out, ShellUtils.ShellCallback callback) {
        int exitValue = 0;
        try {
            copy(new File(in), new File(out));
            callback.shellOut("no ffmpeg binary: " + in + " copied unchanged to " + out);
        } catch (IOException e) {
            exitValue = 1;
            new File(out).delete();
            callback.shellOut(e.toString());
        }
        callback.processComplete(exitValue);
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream input = new FileInputStream(from);
        try {
            OutputStream output = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }
}
