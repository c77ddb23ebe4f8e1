package com.dalbemex.nearfield.util;

/** Tagged log calls of the SDK and its host app: a is debug, c is info; a(Throwable) gives the stack trace text. */
public final class Log {
    private Log() {
    }

    public static void a(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static String a(Throwable e) {
        return android.util.Log.getStackTraceString(e);
    }
}
