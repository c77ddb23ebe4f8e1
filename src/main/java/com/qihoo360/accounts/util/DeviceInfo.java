package com.qihoo360.accounts.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device and app facts sent with the passport requests. versionName is filled once by
 * RequestBuilder.
 */
public final class DeviceInfo {
    public static String versionName;

    private DeviceInfo() {
    }

    /** ANDROID_ID, or "" when the device has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The machine id the register calls send as mid: md5 of the device id. */
    public static String getMachineId(Context context) {
        return HashUtil.hash(getDeviceId(context));
    }
}
