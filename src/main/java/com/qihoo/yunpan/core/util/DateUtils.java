package com.qihoo.yunpan.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** millis in the given SimpleDateFormat pattern, e.g. "yyyyMMdd_HHmmss". */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** The day of millis, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }
}
