package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupOptions: the settings of a group to be created.
 */
public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style;
}
