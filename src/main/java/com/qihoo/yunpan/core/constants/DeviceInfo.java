package com.qihoo.yunpan.core.constants;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo.yunpan.core.util.DeviceIdHasher;

/**
 * What the requests tell the server about this phone: its system, its id and its model.
 */
public final class DeviceInfo {
    /** The "devtype" of every request. */
    public static final String osName = "android";
    /** Key appended to the sorted parameters before they are hashed into "sign". */
    public static final String signKeyB = "yunpan-android-sign";
    /** Root of the phone's shared storage, ending in a separator as the folder pickers' root does. */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator;

    private DeviceInfo() {
    }

    /** A stable id of this phone: the hash of its ANDROID_ID (or of its build when there is none). */
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Build.FINGERPRINT + Build.SERIAL;
        }
        return DeviceIdHasher.hash(id);
    }

    /** The "devname" of every request. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
