/*
 * Groups three unrelated nested event types under an outer class with no state of its own. Each
 * nested class is static, so it is created without any ParamsEvent instance.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.infoflowmodule.ShortVideoEntity;

public class ParamsEvent {

    /**
     * Exposes a feed entity and an autoplay flag through getters only.
     */
    public static class ToastEvent {
        private InfoFlowPaiEntity value;
        private boolean autoPlay;

        public InfoFlowPaiEntity getValue() {
            return value;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }

    public static class GenderSelectEvent {
        private int gender;

        public GenderSelectEvent(int gender) {
            this.gender = gender;
        }

        public int getGender() {
            return gender;
        }
    }

    /**
     * One index and one flag back several getter names, so a receiver may read the same value
     * under whichever name suits it.
     */
    public static class ItemUpdateEvent {
        private int index;
        private boolean checked;
        private ShortVideoEntity item;

        /**
         * getId, getTargetId and getPosition all return index, so setting it once changes all
         * three.
         */
        public int getId() {
            return index;
        }

        public int getTargetId() {
            return index;
        }

        public int getPosition() {
            return index;
        }

        /**
         * isLiked and getValue both return checked, written by setChecked.
         */
        public boolean isLiked() {
            return checked;
        }

        public boolean getValue() {
            return checked;
        }

        public ShortVideoEntity getItem() {
            return item;
        }

        /**
         * getItem and getData return the same entity.
         */
        public ShortVideoEntity getData() {
            return item;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
