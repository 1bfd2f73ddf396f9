/*
 * Turns strings into lowercase hex MD5 digests that serve as cache file names and signatures.
 */
package com.talrotor.forum.util;

import java.security.MessageDigest;

/**
 * 用 MD5 生成文件名、签名摘要
 */
public class FileNameUtil {

    /** 32位小写 MD5 */
    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Null input is hashed as an empty string, so null and "" map to the same name.
            byte[] bytes = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits; for example, -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the result falls back to the decimal
            // String.hashCode, or "0" for null.
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }

    public static String toHash(String text) {
        return hash(text);
    }

    /** 由网址生成缓存文件名 */
    public static String toFileName(String url) {
        return hash(url);
    }
}
