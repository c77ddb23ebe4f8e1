package com.qihoo.yunpan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Date text of the form "yyyy-MM-dd HH:mm:ss" read as a time. */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /** Milliseconds since 1970 of the local time written in date, or 0 when it does not parse. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
