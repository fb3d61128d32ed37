package com.syvivan.syvivan.common.util;

public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The string itself, or "" for null.
     */
    public static String wrapNullString(String s) {
        return s == null ? "" : s;
    }
}
