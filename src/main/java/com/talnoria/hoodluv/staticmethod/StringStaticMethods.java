package com.talnoria.hoodluv.staticmethod;

public class StringStaticMethods {

    /**
     * Returns "" for null, otherwise the string itself, so callers can call isEmpty() or
     * setText() without a null check.
     */
    public static String checkNullString(String value) {
        return value == null ? "" : value;
    }
}
