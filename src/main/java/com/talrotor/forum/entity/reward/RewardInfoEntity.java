/*
 * Models a reward-info response. ret and text sit at the top, and data holds the recipient's
 * profile in user and the gold and cash option sets in reward. The nested classes are static, so
 * each can be built with its implicit no-argument constructor without an outer object. No method
 * validates or converts anything; every value is returned as it was set.
 */
package com.talrotor.forum.entity.reward;

public class RewardInfoEntity {

    /**
     * Nothing here decides which ret values mean success, and data may be null whatever ret holds.
     */
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Groups the two parts of the payload; either part may be null if it was never set.
     */
    public static class DataEntity {

        private RewradUserInfoEntity user;
        private RewardOtherInfoEntity reward;

        public RewradUserInfoEntity getUser() {
            return user;
        }

        public void setUser(RewradUserInfoEntity user) {
            this.user = user;
        }

        public RewardOtherInfoEntity getReward() {
            return reward;
        }

        public void setReward(RewardOtherInfoEntity reward) {
            this.reward = reward;
        }

        /**
         * Plain profile fields with no logic; the int fields read 0 and the strings read null when
         * they were never set.
         */
        public static class RewradUserInfoEntity{
            private String username;
            private String avatar;
            private int gender;
            private int lv;
            private String lv_name;
            private String default_desc;
            private String default_placeholder_desc;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public String getDefault_desc() {
                return default_desc;
            }

            public void setDefault_desc(String default_desc) {
                this.default_desc = default_desc;
            }

            public String getDefault_placeholder_desc() {
                return default_placeholder_desc;
            }

            public void setDefault_placeholder_desc(String default_placeholder_desc) {
                this.default_placeholder_desc = default_placeholder_desc;
            }
        }

        /**
         * Holds the gold and cash option sets as separate types with identical fields, so a change
         * to the shape of one does not carry over to the other.
         */
        public static class RewardOtherInfoEntity{
            private GoldInfo gold;
            private CashInfo cash;

            public GoldInfo getGold() {
                return gold;
            }

            public void setGold(GoldInfo gold) {
                this.gold = gold;
            }

            public CashInfo getCash() {
                return cash;
            }

            public void setCash(CashInfo cash) {
                this.cash = cash;
            }

            public static class GoldInfo{
                /**
                 * is_open is an int flag, unlike the boolean isOpenGold in RewardDataEntity, so
                 * moving it into that boolean needs an explicit rule for which ints count as open.
                 */
                private int is_open;
                /**
                 * The step array is returned and stored as the same reference, so a caller's edits
                 * show up here; it is null when unset.
                 */
                private float[] step;

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public float[] getStep() {
                    return step;
                }

                public void setStep(float[] step) {
                    this.step = step;
                }
            }

            public static class CashInfo{
                /**
                 * Same layout as GoldInfo's flag and array; the two classes share no code, so an
                 * edit to one must be repeated in the other to keep them aligned.
                 */
                private int is_open;
                private float[] step;

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public float[] getStep() {
                    return step;
                }

                public void setStep(float[] step) {
                    this.step = step;
                }
            }


        }
    }
}
