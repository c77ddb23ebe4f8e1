/*
 * Turns a byte count into a short size string with one decimal place.
 */
package com.qihoo360.groupshare.utils;

import java.util.Locale;

public final class FormatUtils {
    private FormatUtils() {
    }

    /** 512 gives "512B", 1536 "1.5KB", 3145728 "3.0MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 once per unit up to TB, where it stops: 2^51 bytes gives 2048 and prints
        // "2048.0TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps "." as the decimal mark whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
