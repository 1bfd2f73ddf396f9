/*
 * Holds one image's url plus h and w, all kept as Strings, so a caller needing numbers must parse
 * h and w itself.
 */
package com.talrotor.forum.entity.my;


public class PaiImageEntity {
    private String url;
    private String h;
    private String w;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

}
