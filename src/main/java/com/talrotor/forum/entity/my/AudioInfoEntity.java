/*
 * Holds one audio item with an int attach_time, an int status, a url and a txt string. The class
 * is Serializable, so it can be written to an object stream and read back as a field of a larger
 * object.
 */
package com.talrotor.forum.entity.my;

import java.io.Serializable;

public class AudioInfoEntity implements Serializable {
    /**
     * A fixed version id means a stream written before fields are added or removed still reads
     * back, as long as the change stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int attach_time;
    private int status;
    private String url;
    private String txt;

    public int getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(int attach_time) {
        this.attach_time = attach_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

}
