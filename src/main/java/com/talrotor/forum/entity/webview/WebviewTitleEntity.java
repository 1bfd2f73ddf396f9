/*
 * Holds a page url together with two titles, title and jsTitle, which are set and read
 * independently; nothing here picks one over the other.
 */
package com.talrotor.forum.entity.webview;


public class WebviewTitleEntity {
    private String jsTitle;
    private String title;
    private String url;

    public String getJsTitle() {
        return jsTitle;
    }

    public void setJsTitle(String jsTitle) {
        this.jsTitle = jsTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
