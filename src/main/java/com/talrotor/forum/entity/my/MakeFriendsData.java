/*
 * Holds one user's full profile payload: audio, declaration text with its status, distance, like
 * counts and likers, the attribute values in list with their per-attribute flags in list_visible,
 * photos with a count, privacy, tags, a completion percentage and several int status fields.
 * MakeFriendsEntity carries one instance as its data. Four nested types give shape to the nested
 * parts; none of them has logic, so every getter returns exactly what was last set, or 0 or null
 * if nothing was. Unlike EditInfoEntity, no collection is preset, so photos, tags and liker_list
 * can all be null.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class MakeFriendsData {
    /**
     * Shares its type with EditInfoEntity.audio, so a value read here can be set there unchanged.
     */
    private AudioInfoEntity audio;
    private String declaration;
    private int declaration_status;
    /**
     * Kept as text; any sorting by distance needs the caller to parse it first.
     */
    private String distance;
    private int is_friend;
    private int join_status;
    private int join_status_me;
    /**
     * A String separate from liker_list: nothing ties it to the list size, so a list of 3 likers
     * may come with any count text.
     */
    private String liker_count;
    /**
     * Null unless set; iterate only after a null check.
     */
    private List<Liker> liker_list;
    /**
     * Despite its name this is a single UserInfo object, not a collection.
     */
    private UserInfo list;
    /**
     * Holds one int per attribute, paired by name with the string values in list: for example car
     * in list_visible goes with car in list. It has no entries for age, birthday, gender, height
     * or want_gender.
     */
    private UserInfoStatus list_visible;
    /**
     * Defaults to 0 when never set, like the other int fields here, so an absent value and an
     * explicit 0 cannot be told apart.
     */
    private int once_like;
    private List<PhotoInfoEntity> photos;
    /**
     * Set on its own, not computed from photos, so it may differ from getPhotos().size(); code
     * that shows a count should pick one source.
     */
    private int photos_num;
    /**
     * An int here but a String in EditInfoEntity, so moving the value between the two needs
     * Integer.parseInt or String.valueOf.
     */
    private int privacy_status;
    /**
     * Null when not sent; getProfile_percent().getPercent_int() then throws NullPointerException,
     * so check the wrapper first.
     */
    private Profile_percentEntity profile_percent;
    private int review_status_me;
    private int sync_avatar;
    /**
     * Uses the same TagsData type as EditInfoEntity.tags, so a list can be passed across
     * unchanged.
     */
    private List<TagsData> tags;

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getDeclaration_status() {
        return declaration_status;
    }

    public void setDeclaration_status(int declaration_status) {
        this.declaration_status = declaration_status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getJoin_status_me() {
        return join_status_me;
    }

    public void setJoin_status_me(int join_status_me) {
        this.join_status_me = join_status_me;
    }

    public String getLiker_count() {
        return liker_count;
    }

    public void setLiker_count(String liker_count) {
        this.liker_count = liker_count;
    }

    public List<Liker> getLiker_list() {
        return liker_list;
    }

    public void setLiker_list(List<Liker> liker_list) {
        this.liker_list = liker_list;
    }

    public UserInfo getList() {
        return list;
    }

    public void setList(UserInfo list) {
        this.list = list;
    }

    public UserInfoStatus getList_visible() {
        return list_visible;
    }

    public void setList_visible(UserInfoStatus list_visible) {
        this.list_visible = list_visible;
    }

    public int getOnce_like() {
        return once_like;
    }

    public void setOnce_like(int once_like) {
        this.once_like = once_like;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public int getPhotos_num() {
        return photos_num;
    }

    public void setPhotos_num(int photos_num) {
        this.photos_num = photos_num;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public Profile_percentEntity getProfile_percent() {
        return profile_percent;
    }

    public void setProfile_percent(Profile_percentEntity profile_percent) {
        this.profile_percent = profile_percent;
    }

    public int getReview_status_me() {
        return review_status_me;
    }

    public void setReview_status_me(int review_status_me) {
        this.review_status_me = review_status_me;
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

    /**
     * One entry of liker_list: user_id is an int here, while MyLikeEntity.MyLikeData keeps user_id
     * as a String, so comparing the two needs conversion.
     */
    public static class Liker {
        /**
         * Text, not a number; counting or adding needs parsing.
         */
        private String liked_times;
        private int user_id;
        private String avatar;
        private String user_name;

        public String getLiked_times() {
            return liked_times;
        }

        public void setLiked_times(String liked_times) {
            this.liked_times = liked_times;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }

    /**
     * Wraps a single int, percent_int, which reads 0 when never set.
     */
    public static class Profile_percentEntity {
        private int percent_int;

        public int getPercent_int() {
            return percent_int;
        }

        public void setPercent_int(int percent_int) {
            this.percent_int = percent_int;
        }

    }

    /**
     * Every attribute is a String, including age, height and weight, while EditInfoEntity keeps
     * the same attributes (car, education, gender, height, house, income, job, marital_status,
     * want_gender, weight) as ints; arithmetic or copying into EditInfoEntity needs parsing, and a
     * null field must be handled before it.
     */
    public static class UserInfo {
        private String age;
        private String birthday;
        private String car;
        private String constellation;
        private String education;
        private String gender;
        private String height;
        private String house;
        private String income;
        private String job;
        private String marital_status;
        private String want_gender;
        private String weight;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWant_gender() {
            return want_gender;
        }

        public void setWant_gender(String want_gender) {
            this.want_gender = want_gender;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }

    /**
     * Holds one int per attribute, covering car, constellation, education, house, income, job,
     * marital_status and weight, the same names as in UserInfo; each reads 0 when never set.
     */
    public static class UserInfoStatus {
        private int car;
        private int constellation;
        private int education;
        private int house;
        private int income;
        private int job;
        private int marital_status;
        private int weight;

        public int getCar() {
            return car;
        }

        public void setCar(int car) {
            this.car = car;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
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

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

    }

}
