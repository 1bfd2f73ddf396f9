/*
 * Describes a red package by an int id and status, a showHint flag and a nested StateEntity with
 * bgcolor, direct and text. PaiNewDetailEntity holds one in its redpackage field.
 */
package com.talrotor.forum.entity.pai.newpai;


public class PaiRedPackageEntity {
    private int id;
    private StateEntity state;
    private int status;
    /**
     * A primitive, so it reads false until setShowHint(true) is called.
     */
    private boolean showHint;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StateEntity getState() {
        return state;
    }

    public void setState(StateEntity state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public static class StateEntity {
        /**
         * bgcolor is held as an int, not a colour string, and it defaults to 0 when unset.
         */
        private int bgcolor;
        private String direct;
        private String text;

        public int getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(int bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

}
