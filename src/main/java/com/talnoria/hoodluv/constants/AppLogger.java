/*
 * Wraps android.util.Log so that error, debug, info, verbose and warning messages all pass through
 * one static DEBUG switch. Each method passes its tag, text and optional exception on unchanged
 * when the switch is on, and does nothing when it is off.
 */
package com.talnoria.hoodluv.constants;

import android.util.Log;

public class AppLogger {

    /**
     * It is private and nothing in this class reassigns it, so it stays true and every call
     * reaches Log.
     */
    private static boolean DEBUG = true;

    public static void e(String tag, String text) {
        if (DEBUG) {
            Log.e(tag, text);
        }
    }

    public static void e(String tag, String text, Exception e) {
        if (DEBUG) {
            Log.e(tag, text, e);
        }
    }

    public static void d(String tag, String text) {
        if (DEBUG) {
            Log.d(tag, text);
        }
    }

    public static void i(String tag, String text) {
        if (DEBUG) {
            Log.i(tag, text);
        }
    }

    public static void v(String tag, String text) {
        if (DEBUG) {
            Log.v(tag, text);
        }
    }

    public static void w(String tag, String text) {
        if (DEBUG) {
            Log.w(tag, text);
        }
    }

    public static void w(String tag, String text, Exception e) {
        if (DEBUG) {
            Log.w(tag, text, e);
        }
    }

}
