/*
 * Sends messages and exceptions to Logcat under one fixed tag, putting the caller's tag at the
 * front of the message text.
 */
package util;

import android.util.Log;

/**
 * Logging for the cashier code; never throws.
 */
public final class LogUtils {
    private static final String TAG = "cashier";

    public static void printException(Throwable th) {
        Log.w(TAG, th);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
