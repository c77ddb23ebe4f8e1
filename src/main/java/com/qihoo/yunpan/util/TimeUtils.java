package com.qihoo.yunpan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time text for logs, lists and database rows ("yyyy-MM-dd HH:mm:ss" unless a pattern is given). */
public final class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String format(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /** Now in the given pattern. */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentTime() {
        return format(DEFAULT_PATTERN);
    }

    public static String getCurrentTime() {
        return format(DEFAULT_PATTERN);
    }

    public static String getCurrentTimeText() {
        return format(DEFAULT_PATTERN);
    }

    public static String getNow() {
        return format(DEFAULT_PATTERN);
    }

    public static String now() {
        return format(DEFAULT_PATTERN);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getHourOfDay() {
        return getCurrentHour();
    }
}
