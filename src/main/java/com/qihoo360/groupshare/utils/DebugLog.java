/*
 * Passes messages to android.util.Log at debug level; d and debug behave the same.
 */
package com.qihoo360.groupshare.utils;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
