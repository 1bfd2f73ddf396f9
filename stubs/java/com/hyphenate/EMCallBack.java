package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallBack: the result of an asynchronous call
 * (log in, log out, send a message) of the in-process chat stand-in.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
