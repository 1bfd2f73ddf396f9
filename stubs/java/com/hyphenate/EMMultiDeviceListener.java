package com.hyphenate;

import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMMultiDeviceListener: events made by the same account on
 * another device. The in-process stand-in has no other device, so nothing calls it.
 */
public interface EMMultiDeviceListener {
    void onContactEvent(int event, String target, String ext);

    void onGroupEvent(int event, String target, List<String> usernames);
}
