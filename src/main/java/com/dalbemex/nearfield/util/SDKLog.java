package com.dalbemex.nearfield.util;

/** The SDK's log: debug, warning and error lines go to logcat under the tag "nearfield". */
public final class SDKLog {
    private static final String TAG = "nearfield";

    private SDKLog() {
    }

    public static void logDebug(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void logWarning(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void logStackTrace(String trace) {
        android.util.Log.e(TAG, String.valueOf(trace));
    }
}
