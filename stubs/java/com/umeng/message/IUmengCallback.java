package com.umeng.message;

/**
 * Stand-in for Umeng push's IUmengCallback: the result of turning push on or off.
 */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
