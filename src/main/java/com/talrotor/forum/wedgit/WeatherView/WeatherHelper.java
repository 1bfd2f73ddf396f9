/*
 * Converts dp and sp values to whole pixels using a context's display metrics, and maps weather
 * condition code strings to mipmap icon resource ids. All three methods are static and independent
 * of one another, with no shared state and no required call order.
 */
package com.talrotor.forum.wedgit.WeatherView;

import android.content.Context;

import com.talrotor.forum.R;
import com.talrotor.forum.util.StringUtils;

public class WeatherHelper {

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, so positive results round
     * to the nearest pixel instead of truncating; for example 25 dp at density 1.5 gives 37.5 +
     * 0.5 = 38.0, which becomes 38.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the result also follows the user's font size
     * setting; for example 14 sp at a scaledDensity of 2.0 gives 28.0 + 0.5 = 28.5, which becomes
     * 28.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     *  天气状况代码对应的图标资源，未知代码返回 0
     */
    public static int weatherIconRes(String code){
        int icon = 0;
        // The early return leaves icon at 0, so an empty code gets the same result as an unknown
        // one.
        if (StringUtils.isEmpty(code)){
            return icon;
        }
        // Matching is exact string equality, so codes must be written exactly as in the cases: "1"
        // does not match "01", and neither does " 01". Codes between 32 and 52, or anything else
        // not listed, fall through with icon still 0.
        switch (code){
            case "00":
                icon = R.mipmap.ic_weather_00;
                break;
            case "01":
                icon = R.mipmap.ic_weather_01;
                break;
            case "02":
                icon = R.mipmap.ic_weather_02;
                break;
            case "03":
                icon = R.mipmap.ic_weather_03;
                break;
            case "04":
                icon = R.mipmap.ic_weather_04;
                break;
            case "05":
                icon = R.mipmap.ic_weather_05;
                break;
            case "06":
                icon = R.mipmap.ic_weather_06;
                break;
            case "07":
                icon = R.mipmap.ic_weather_07;
                break;
            case "08":
                icon = R.mipmap.ic_weather_08;
                break;
            case "09":
                icon = R.mipmap.ic_weather_09;
                break;
            case "10":
                icon = R.mipmap.ic_weather_10;
                break;
            case "11":
                icon = R.mipmap.ic_weather_11;
                break;
            case "12":
                icon = R.mipmap.ic_weather_12;
                break;
            case "13":
                icon = R.mipmap.ic_weather_13;
                break;
            case "14":
                icon = R.mipmap.ic_weather_14;
                break;
            case "15":
                icon = R.mipmap.ic_weather_15;
                break;
            case "16":
                icon = R.mipmap.ic_weather_16;
                break;
            case "17":
                icon = R.mipmap.ic_weather_17;
                break;
            case "18":
                icon = R.mipmap.ic_weather_18;
                break;
            case "19":
                icon = R.mipmap.ic_weather_19;
                break;
            case "20":
                icon = R.mipmap.ic_weather_20;
                break;
            case "21":
                icon = R.mipmap.ic_weather_21;
                break;
            case "22":
                icon = R.mipmap.ic_weather_22;
                break;
            case "23":
                icon = R.mipmap.ic_weather_23;
                break;
            case "24":
                icon = R.mipmap.ic_weather_24;
                break;
            case "25":
                icon = R.mipmap.ic_weather_25;
                break;
            case "26":
                icon = R.mipmap.ic_weather_26;
                break;
            case "27":
                icon = R.mipmap.ic_weather_27;
                break;
            case "28":
                icon = R.mipmap.ic_weather_28;
                break;
            case "29":
                icon = R.mipmap.ic_weather_29;
                break;
            case "30":
                icon = R.mipmap.ic_weather_30;
                break;
            case "31":
                icon = R.mipmap.ic_weather_31;
                break;
            case "53":
                icon = R.mipmap.ic_weather_53;
                break;
            case "301":
                icon = R.mipmap.ic_weather_301;
                break;
            case "302":
                icon = R.mipmap.ic_weather_302;
                break;
        }

        // 0 is never a valid Android resource id, so callers can compare against it before setting
        // an image.
        return icon;
    }
}
