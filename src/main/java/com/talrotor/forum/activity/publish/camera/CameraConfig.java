/*
 * Groups the camera screen's constants: enums for capture mode, recording state, flash state and
 * use mode, a speed enum with rate multipliers, and a lookup from filter keys to display labels.
 */
package com.talrotor.forum.activity.publish.camera;

public class CameraConfig {
    public enum CAPTURE_MODE {
        PHOTO
        , VIDEO
    }

    public enum RecordState {
        STATE_BEFORE_RECORD
        , STATE_CLOCK
        , STATE_RECORDING
        , STATE_RECORD_STOP
    }

    /**
     * Each constant carries a factor relative to SPEED_STANDARD's 1.0. SPEED_VERY_SLOW is 0.5,
     * half of standard, and SPEED_VERY_FAST is 2.0, double. SPEED_SLOW's 0.667 is about two
     * thirds.
     */
    public enum SPEED {
        SPEED_VERY_SLOW(0.5f)
        , SPEED_SLOW(0.667f)
        , SPEED_STANDARD(1.0f)
        , SPEED_FAST(1.5f)
        , SPEED_VERY_FAST(2.0f);

        /**
         * Set once by the constructor and read only through getValue.
         */
        private float value;

        SPEED(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    public enum FLASH_STATE {
        ON
        , OFF
        , DISABLE
    }

    public enum CAMERA_USE_MODE {
        PAI, FORUM, FRIEND, PHOTO, DEFAULT, JS
    }


    /**
     * Maps a filter key to its display label, e.g. "0_none" to "无". Any key not listed falls out
     * of the switch and yields an empty string. A null key throws NullPointerException, as any
     * switch on a null String does.
     */
    public static String getFilterName(String key) {
        switch (key) {
            case "0_none":
                return "无";
            case "elegance":
                return "优雅";
            case "good":
                return "清纯";
            case "sunny":
                return "少女";
            case "purple":
                return "高贵";
            case "gray":
                return "深灰";
            case "west":
                return "异域";
            case "frog":
                return "清幽";
            case "kc":
                return "清新";
            case "pld":
                return "小情歌";
            case "funky":
                return "乡村";
            case "dark":
                return "日光";
            case "waltz":
                return "罗密欧";
            case "tasty":
                return "可口";
            case "habana":
                return "纯净";
            case "turkish":
                return "小确幸";
            case "print":
                return "老照片";
            case "lzp":
                return "粉嫩";
            case "cold":
                return "蔚蓝";
            case "misty":
                return "朦胧";
            case "harvest":
                return "深秋";
            case "happy":
                return "活泼";
            case "camomile":
                return "清凉";
            case "dreamy":
                return "梦幻";
            case "pink":
                return "樱花";

        }
        return "";
    }
}
