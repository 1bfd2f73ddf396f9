package com.qq.e.ads.nativ;

/**
 * Stand-in for GDT (Tencent ads) native template ADSize: the width and height asked for (not kept;
 * no ad ever comes).
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
