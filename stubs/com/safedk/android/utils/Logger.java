package com.safedk.android.utils;

/**
 * Plain stand-in for the SafeDK call logger: it writes the line to the device log.
 */
public class Logger {
    public static void d(String message) {
        android.util.Log.d("SafeDK", message);
    }
}
