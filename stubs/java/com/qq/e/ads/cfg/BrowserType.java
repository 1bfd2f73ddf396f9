package com.qq.e.ads.cfg;

/**
 * Stand-in for GDT (Tencent ads) BrowserType: where a tapped ad opens.
 */
public enum BrowserType {
    Sys
}
