/*
 * Writes SDK messages to Android's log at debug, info, warning or error level, all under one fixed
 * tag.
 */
package com.ijunhai.sdk.common.util;

/**
 * The SDK's log, under one tag.
 */
public class Log {
    private static final String TAG = "YOUYUN";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
