/*
 * Checks whether a file exists and measures the size of a file or a whole directory tree,
 * converting bytes to B, KB, MB or GB with binary units.
 */
package com.talrotor.forum.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Unit selectors for getFileSize. Any other value is treated as bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** 文件（或目录总）大小，按 sizeType 换算成的数值（B/KB/MB/GB），如 12.34 表示 12.34KB */
    public static double getFileSize(String path, int sizeType) {
        // A null path counts as size 0 instead of throwing.
        long size = path == null ? 0 : sizeOf(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                // The divisors are powers of 1024, so 12636 bytes with SIZETYPE_KB gives about
                // 12.34.
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            case SIZETYPE_B:
            default:
                return size;
        }
    }

    /**
     * Recursively sums file lengths below a directory. A missing path counts as 0, and a null
     * listFiles result, as for an unreadable directory, adds nothing.
     */
    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
