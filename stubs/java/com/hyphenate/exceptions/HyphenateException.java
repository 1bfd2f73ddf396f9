package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate chat SDK's HyphenateException: a failed call of the in-process chat
 * stand-in, with an EMError code.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
