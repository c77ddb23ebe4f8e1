package com.qihoo.yunpan.core.util;

/**
 * Errors of the background parts, written to the app's log.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
