/*
 * Form and input checks: blank detection that also treats the literal text "null" as blank,
 * numeric comparison, and regex tests for email, URL, password and username. The format checks
 * call isEmpty first, so a null input never reaches a matcher.
 */
package com.talrotor.forum.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串判断工具
 */
public class StringUtils {

    /**
     * The domain part needs at least one dot, so a domain without a dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^([a-zA-Z0-9\\-_.+]+)@([a-zA-Z0-9\\-]+[.][a-zA-Z0-9\\-.]+)$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s]+$", Pattern.CASE_INSENSITIVE);
    /**
     * The character range covers the basic CJK ideograph block. Leading or trailing spaces fail
     * because isValidUsername does not trim its input.
     */
    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]{2,20}$");

    /** null、空串以及 "null" 都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /** 数字类输入：数值 value 是否不小于 bound（两者都是数字串，不是数字时返回 false） */
    public static boolean isAtLeast(String value, String bound) {
        try {
            // BigDecimal compareTo ignores scale, so "10.0" against "10" counts as equal. A null
            // or non-numeric argument throws inside the try and comes back as false.
            return new java.math.BigDecimal(value.trim()).compareTo(new java.math.BigDecimal(bound.trim())) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isUrl(String str) {
        return !isEmpty(str) && URL.matcher(str.trim()).matches();
    }

    public static boolean isHttpUrl(String str) {
        if (isEmpty(str)) {
            return false;
        }
        String s = str.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /** 密码长度6-20位 */
    public static boolean isPasswordLengthValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** 密码6-20位，不能含空白 */
    public static boolean isPasswordValid(String password) {
        return isPasswordLengthValid(password) && !Pattern.compile("\\s").matcher(password).find();
    }

    public static boolean isValidPassword(String password) {
        return isPasswordValid(password);
    }

    /** 用户名2-20位，只能是中文、字母、数字、下划线或减号，且不能全是数字 */
    public static boolean isValidUsername(String username) {
        if (isEmpty(username)) {
            return false;
        }
        // isDigitsOnly rejects names such as "12345" that the pattern alone would accept.
        return USERNAME.matcher(username).matches() && !TextUtils.isDigitsOnly(username);
    }
}
