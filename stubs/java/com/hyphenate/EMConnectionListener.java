package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMConnectionListener: told when the in-process chat
 * stand-in connects (on log in) or disconnects.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
