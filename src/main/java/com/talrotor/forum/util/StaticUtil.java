/*
 * Shared constants: eight pale placeholder drawables and eight cover colour resource ids, both
 * picked by position, plus string keys and enum values that screens pass to each other. The arrays
 * are built once when the class loads and are not changed afterwards by this code.
 */
package com.talrotor.forum.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.talrotor.forum.R;

/**
 * 静态常量：图片占位色、各页面的参数名与类型
 */
public class StaticUtil {

    /** 图片加载中/失败时的浅色占位，随机或按位置取（8个） */
    public static final Drawable[] placeholderDrawables = {
            new ColorDrawable(Color.parseColor("#F0F0F0")),
            new ColorDrawable(Color.parseColor("#EDEFF2")),
            new ColorDrawable(Color.parseColor("#F2EFEA")),
            new ColorDrawable(Color.parseColor("#EAF0EC")),
            new ColorDrawable(Color.parseColor("#F2ECEE")),
            new ColorDrawable(Color.parseColor("#ECEEF3")),
            new ColorDrawable(Color.parseColor("#F3F1E8")),
            new ColorDrawable(Color.parseColor("#EBEBEB")),
    };

    /**
     * All four aliases refer to the one array, so every caller gets the same eight Drawable
     * instances as placeholderDrawables.
     */
    public static final Drawable[] PLACEHOLDERS = placeholderDrawables;
    public static final Drawable[] placeholders = placeholderDrawables;
    public static final Drawable[] loadingDrawables = placeholderDrawables;
    public static final Drawable[] defaultDrawables = placeholderDrawables;

    /** 封面背景色（资源id），按位置循环使用 */
    public static final int[] coverBackgrounds = {
            R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8
    };

    /**
     * The screen that puts this extra and the one that reads it both use this constant, so the two
     * sides only match while they share the same string.
     */
    public static class BundleKey {
        public static final String SHOW_SCAN = "show_scan";
    }

    /** 话题页：最热/最新 */
    public static class HotTagConfig {
        /**
         * NAME and HOT_NEW are the visible tab labels, while TAB_HOT and TAB_NEW identify the two
         * tabs in code.
         */
        public static final String NAME = "最热";
        public static final String HOT_NEW = "最新";
        public static final String TAB_HOT = "tab_hot";
        public static final String TAB_NEW = "tab_new";
    }

    public static class ShortVideoFragment {
        public enum TYPE {
            HOME_TAB, NEW_PAGE
        }
    }

    public static class ShortVideoListFragment {
        public enum LIST_TYPE {
            RECOMMEND(1), FOLLOW(2);

            /**
             * Each constant carries a fixed number, so reordering the enum does not change the
             * value that is sent.
             */
            private final int value;

            LIST_TYPE(int value) {
                this.value = value;
            }

            /** 请求参数里的列表类型 */
            public int getValue() {
                return value;
            }
        }
    }
}
