package com.qq.e.ads.nativ;

/**
 * Stand-in for GDT (Tencent ads) native template ADSize: the width and height asked for.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
