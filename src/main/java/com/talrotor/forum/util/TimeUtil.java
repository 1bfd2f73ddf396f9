/*
 * Time helpers that work in two units. Server timestamps arrive as seconds in strings and are
 * multiplied by 1000 before formatting, while durations and day counts take milliseconds. Every
 * formatter is created per call with Locale.CHINA and the device time zone, so no SimpleDateFormat
 * instance is shared between threads. Bad input to the parsers comes back as "" or "0" rather than
 * as an exception.
 */
package com.talrotor.forum.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long millisToDays(long millis) {
        // Integer division truncates, so 47 hours (169,200,000 ms) gives 1 day.
        return millis / DAY_MILLIS;
    }

    /** 天数上限，原样返回，便于和 millisToDays 的结果比较 */
    public static int daysLimit(int days) {
        return days;
    }

    /** 当前时间（秒）是否在 [start, end] 之间，0 表示不限 */
    public static boolean isInTimeRange(long startSeconds, long endSeconds) {
        long now = System.currentTimeMillis() / 1000;
        // Both bounds are inclusive, so a current time equal to endSeconds still passes; start 0
        // with end 0 is always true.
        if (startSeconds > 0 && now < startSeconds) {
            return false;
        }
        return endSeconds <= 0 || now <= endSeconds;
    }

    public static boolean isBetween(long startSeconds, long endSeconds) {
        return isInTimeRange(startSeconds, endSeconds);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentTimeString() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /** date 为 yyyy-MM-dd，是否是今天 */
    public static boolean isToday(String date) {
        // This is an exact string match, so the caller must pass a zero-padded month and day.
        return date != null && date.equals(getCurrentTime("yyyy-MM-dd"));
    }

    /** 秒级时间戳转指定格式 */
    public static String formatTimestamp(String seconds, String pattern) {
        try {
            // A null, blank or non-numeric string throws here, and the method returns "".
            long time = Long.parseLong(seconds.trim()) * 1000;
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    public static String timestampToDate(String seconds) {
        return formatTimestamp(seconds, "yyyy-MM-dd");
    }

    public static String formatDay(long millis) {
        return new SimpleDateFormat("dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatMonth(long millis) {
        return new SimpleDateFormat("M月", Locale.CHINA).format(new Date(millis));
    }

    /** 毫秒时长转 mm:ss（超过一小时为 HH:mm:ss） */
    public static String formatDuration(long millis) {
        // Leftover milliseconds are dropped. For example, 3,725,900 ms is 3725 s, which is 1 h 2
        // min 5 s and prints "01:02:05"; 65,000 ms prints "01:05".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /** 生日（yyyy-MM-dd 或 yyyy/MM/dd）转秒级时间戳字符串，解析失败返回 "0" */
    public static String parseBirthday(String birthday) {
        if (StringUtils.isEmpty(birthday)) {
            return "0";
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // instead of failing. The result is midnight in the device time zone.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday.replace("/", "-"));
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    /** 根据生日（yyyy-MM-dd）计算星座 */
    public static String getConstellation(String birthday) {
        if (StringUtils.isEmpty(birthday)) {
            return "";
        }
        String[] parts = birthday.replace("/", "-").split("-");
        if (parts.length < 3) {
            return "";
        }
        int month;
        int day;
        try {
            month = Integer.parseInt(parts[1].trim());
            // Only the first two characters of the day part are read, so a trailing time as in "05
            // 10:00" still gives day 5.
            day = Integer.parseInt(parts[2].trim().length() > 2 ? parts[2].trim().substring(0, 2) : parts[2].trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (month < 1 || month > 12) {
            return "";
        }
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // edges[m-1] is the first day of the next sign in month m. Month 3 day 20 is below 21 and
        // gives names[2], while day 21 gives names[3]. December from day 22 reaches names[12],
        // which repeats names[0] so the year wraps around.
        int[] edges = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return day < edges[month - 1] ? names[month - 1] : names[month];
    }
}
