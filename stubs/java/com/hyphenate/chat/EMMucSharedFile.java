package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMucSharedFile: a file shared in a group (named by the
 * group listener; the stand-in keeps no shared files).
 */
public class EMMucSharedFile {
    private final String fileId;
    private final String fileName;

    public EMMucSharedFile(String fileId, String fileName) {
        this.fileId = fileId;
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
