/*
 * Mutable title, content and checked flag for one selectable text entry; the strings start null
 * and the flag false until the setters run.
 */
package com.talrotor.forum.event;

public class CheckedText {
    private String title;
    private String content;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
