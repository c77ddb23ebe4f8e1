/*
 * Detects an optional library by looking up one class without initializing it; any failure,
 * linkage errors included, reads as absent.
 */
package com.qihoo360.accounts.util;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    /**
     * Whether the multi-SIM support library (com.qihoo360.mobilesafe.telephonyInterface) is in the
     * app.
     */
    public static boolean hasMultiSimSupport(Context context) {
        try {
            Class.forName("com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface", false,
                    context.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
