package com.pelvino.recruit.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * URL-encodes a request value as UTF-8; null gives "".
     */
    public static String stringEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Spaces become "+", and non-ASCII characters become %XX escapes of their UTF-8 bytes.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The name after the last "/" of a path.
     */
    public static String getLastPathSegment(String path) {
        // With no "/" the whole string comes back, and a trailing "/" gives "". A null path
        // throws.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
