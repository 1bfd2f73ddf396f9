package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMValueCallBack: an asynchronous call that hands back a value.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
