package com.qq.e.comm.util;

/**
 * Stand-in for GDT (Tencent ads) AdError: why no ad came. The ad service can't be had, so every
 * load ends with NO_AD.
 */
public class AdError {
    /** GDT's code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "没有广告");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
