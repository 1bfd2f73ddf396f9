package com.qq.e.ads.banner;

/**
 * Stand-in for GDT (Tencent ads) banner ADSize.
 */
public enum ADSize {
    BANNER
}
