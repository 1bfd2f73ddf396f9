package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMucSharedFile: a file shared in a group, as the group
 * listener names it (the stand-in keeps no shared files).
 */
public class EMMucSharedFile {

    private EMMucSharedFile() {
    }
}
