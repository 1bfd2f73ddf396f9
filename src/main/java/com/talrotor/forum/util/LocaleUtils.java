/*
 * Forces Simplified Chinese resources by returning a context whose configuration copies the base
 * one with only the locale replaced.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 界面语言固定为简体中文
 */
public class LocaleUtils {

    public static Context wrapContext(Context base) {
        if (base == null) {
            return null;
        }
        // Working on a copy leaves the base context's configuration untouched.
        // createConfigurationContext returns a separate context.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        return base.createConfigurationContext(config);
    }
}
