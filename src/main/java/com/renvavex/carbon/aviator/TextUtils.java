/*
 * Static helpers that Aviator scripts call as textfn functions; each method stands alone, shares
 * no state and checks its arguments for null before any String call, so a null argument gives a
 * result rather than an exception.
 */
package com.renvavex.carbon.aviator;

import com.googlecode.aviator.annotation.Import;

/**
 * Text functions for Aviator scripts, under the textfn namespace. A null text stays null (or
 * counts as empty where a boolean or length is asked for).
 */
@Import(ns = "textfn")
public class TextUtils {

    public static boolean isBlank(String text) {
        // Text made only of whitespace counts as blank, because trim removes it before the
        // emptiness check.
        return text == null || text.trim().isEmpty();
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public static Integer length(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Null parts are left out; two nulls give null.
     */
    public static String concat(String first, String second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return first + second;
    }

    /**
     * The first count characters (the whole text when shorter).
     */
    public static String left(String text, Integer count) {
        if (text == null || count == null) {
            return text;
        }
        // Clamps count into 0..length so substring cannot fail: "abcdef" with count 10 gives 6
        // (the whole text), and with count -2 gives 0 (empty text).
        int n = Math.max(0, Math.min(count, text.length()));
        return text.substring(0, n);
    }

    /**
     * The last count characters (the whole text when shorter).
     */
    public static String right(String text, Integer count) {
        if (text == null || count == null) {
            return text;
        }
        int n = Math.max(0, Math.min(count, text.length()));
        // Starts n characters before the end: "abcdef" with count 2 starts at 4 and gives "ef".
        return text.substring(text.length() - n);
    }
}
