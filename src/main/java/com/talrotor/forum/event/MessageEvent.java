/*
 * Mutable message holder whose int type tells a receiver which other fields to read, filled
 * through setters after the default constructor. Text, option id, local path and the photo, audio
 * and basic-info payloads are independent, and each object field stays null until set.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.my.AudioInfoEntity;
import com.talrotor.forum.entity.my.BasicInfoEntity;
import com.talrotor.forum.entity.my.PhotoInfoEntity;

public class MessageEvent {
    private int type;
    private String text;
    private int optionId;
    /**
     * Protected rather than private, so a subclass can fill it; UpdatePageEvent writes it through
     * setVideoPath.
     */
    protected String localUrl;
    private PhotoInfoEntity photo;
    private AudioInfoEntity audio;
    private BasicInfoEntity basicInfo;

    /**
     * Returns the value written by setType, under a different name.
     */
    public int getEventType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public PhotoInfoEntity getPhoto() {
        return photo;
    }

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    /**
     * Despite its name, this sets only basicInfo, which getBasicInfo reads back.
     */
    public void setData(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setPhoto(PhotoInfoEntity photo) {
        this.photo = photo;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }
}
