/*
 * Reads the pixel width of the given Display by filling a new DisplayMetrics on each call.
 */
package com.qihoo360.groupshare.utils;

import android.util.DisplayMetrics;
import android.view.Display;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenWidth(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }
}
