/*
 * Collects every editable profile value in one object: audio, birthday, numeric choice fields
 * (car, education, gender, height, house, income, job, marital_status, want_gender, weight), a
 * declaration, photos, ids of photos to remove, a privacy string, tags and two flags. The choice
 * fields are ints, while MakeFriendsData.UserInfo holds the same attributes as Strings, so moving
 * values between the two classes needs conversion. Only photos starts non-null; every other object
 * field is null and every int is 0 until set.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class EditInfoEntity {
    private AudioInfoEntity audio;
    /**
     * Boxed Double, so an unset birthday is null rather than 0.0, and auto-unboxing it with
     * getBirthday() into a double throws NullPointerException.
     */
    private Double birthday;
    private int car;
    private String declaration;
    private int education;
    private int gender;
    private int height;
    private int house;
    private int income;
    private int job;
    private int marital_status;
    /**
     * One string rather than a list; any splitting into separate ids is up to the code that reads
     * it.
     */
    private String photo_del_ids;
    /**
     * Preset to an empty ArrayList, so getPhotos() returns a list callers can add to right away;
     * it becomes null only if setPhotos(null) is called.
     */
    private List<PhotoInfoEntity> photos = new java.util.ArrayList<>();
    /**
     * Declared as a String here, while MakeFriendsData keeps privacy_status as an int, so copying
     * between the two requires parsing or formatting.
     */
    private String privacy_status;
    private int sync_avatar;
    /**
     * Not preset like photos, so getTags() is null until setTags is called.
     */
    private List<TagsData> tags;
    private int want_gender;
    private int weight;
    /**
     * The only field named in camelCase; it defaults to false.
     */
    private boolean basicModify;

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public Double getBirthday() {
        return birthday;
    }

    public void setBirthday(Double birthday) {
        this.birthday = birthday;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(int marital_status) {
        this.marital_status = marital_status;
    }

    public String getPhoto_del_ids() {
        return photo_del_ids;
    }

    public void setPhoto_del_ids(String photo_del_ids) {
        this.photo_del_ids = photo_del_ids;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public String getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(String privacy_status) {
        this.privacy_status = privacy_status;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public int getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(int want_gender) {
        this.want_gender = want_gender;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isBasicModify() {
        return basicModify;
    }

    public void setBasicModify(boolean basicModify) {
        this.basicModify = basicModify;
    }

    /**
     * Carries attach_time as a String, while AudioInfoEntity, the type of the audio field above,
     * keeps attach_time as an int; the audio field never holds this type.
     */
    public static class AudioEntity {
        private String attach_time;
        private String txt;
        private String url;

        public String getAttach_time() {
            return attach_time;
        }

        public void setAttach_time(String attach_time) {
            this.attach_time = attach_time;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
