/*
 * Tells whether the stored time of the last upgrade check falls within the past 24 hours, and
 * shows a non-empty upgrade message as a toast.
 */
package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.text.TextUtils;

/** The daily app-update check's bookkeeping and its result message. */
public final class AccountUtils {
    private static final long CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private AccountUtils() {
    }

    public static boolean hasCheckedUpgradeRecently(Context context) {
        long last = AppPreferences.getLastUpgradeCheckTime(context);
        long now = System.currentTimeMillis();
        // A stored 0 means never checked, and a stored time later than now counts as not recent. A
        // check 23 hours ago returns true; one 25 hours ago returns false.
        return last > 0 && last <= now && now - last < CHECK_INTERVAL_MS;
    }

    public static void handleUpgradeMessage(Context context, String message) {
        // Null or empty messages are skipped, so nothing is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        }
    }
}
