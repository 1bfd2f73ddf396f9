package com.talrotor.forum.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** 文件（或目录总）大小，按 sizeType 换算并带单位，如 "12.34KB" */
    public static String getFileSize(String path, int sizeType) {
        long size = path == null ? 0 : sizeOf(new File(path));
        DecimalFormat df = new DecimalFormat("#.00");
        switch (sizeType) {
            case SIZETYPE_B:
                return size + "B";
            case SIZETYPE_KB:
                return df.format(size / 1024.0) + "KB";
            case SIZETYPE_MB:
                return df.format(size / 1048576.0) + "MB";
            case SIZETYPE_GB:
                return df.format(size / 1073741824.0) + "GB";
            default:
                return size + "B";
        }
    }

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
