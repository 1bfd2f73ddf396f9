package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMPushConfigs: the logged-in user's push settings, of
 * which the app reads none.
 */
public class EMPushConfigs {

    EMPushConfigs() {
    }
}
