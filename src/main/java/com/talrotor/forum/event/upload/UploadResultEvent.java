/*
 * Holds the result of an upload, fixed in the constructor: a type string, a success flag, the
 * resulting url and the local file path. getType and getFromType return the same value.
 */
package com.talrotor.forum.event.upload;

public class UploadResultEvent {
    private String type;
    private boolean success;
    private String url;
    private String filePath;

    public UploadResultEvent(String type, boolean success, String url, String filePath) {
        this.type = type;
        this.success = success;
        this.url = url;
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public String getFromType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
