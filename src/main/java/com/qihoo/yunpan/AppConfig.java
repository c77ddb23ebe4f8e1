/*
 * Holds process-wide settings as static fields: constants, storage paths and screen sizes are
 * fixed at class load, while device, version and channel values stay at their defaults until init
 * fills them from a Context. init must run before the update URLs, signUrl or the screen fields
 * are used, because it appends a query string built from the values it has just loaded and stores
 * the secret key. All of it is mutable shared static state with no synchronization, read directly
 * by other code.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.Encryptor;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.io.File;

public class AppConfig {
    public static final int BUFFER_SIZE = 8192;
    public static final int CONFIG_VERSION = 1;
    public static final int DEFAULT_TIMEOUT = 300;
    /**
     * The host comes from the yunpan.server system property, with a fallback host; manualUpdateUrl
     * holds this bare URL until init adds the query string.
     */
    private static final String MANUAL_UPDATE_CHECK_URL = "http://" + System.getProperty("yunpan.server", "updates.example") + "/manual_update_check_new.html";
    public static final String MAIN_PREFIX = "main_";
    public static final boolean DEBUG = false;
    public static boolean debugFlag = DEBUG;
    /**
     * Copies debugFlag's value at class initialization only, so later changes to debugFlag are not
     * reflected here.
     */
    public static boolean debugFlagCopy = debugFlag;
    public static final boolean LOG_ENABLED = true;
    public static boolean enableAutoUpdate = true;
    public static int sourceType = 0;
    public static String deviceKey;
    public static String deviceId;
    public static String deviceMac;
    public static String secretKey;
    public static String entryPoint = "home";
    public static String appName;
    public static String versionName = "";
    public static String homeGroupName;
    public static String recentUploadTitle;
    public static int channelId = 0;
    public static String channel;
    public static String manualUpdateUrl = MANUAL_UPDATE_CHECK_URL;
    private static String feichuanUpdateUrl = "http://" + System.getProperty("yunpan.server", "updates.example") + "/feichuan_update_check.html";
    /**
     * Like manualUpdateUrl, this is the bare URL until init runs; init always appends to the
     * unchanged private base, so calling init again does not stack query strings.
     */
    public static String feichuanUpdateUrlFull = feichuanUpdateUrl;
    public static final String PRODUCT_ID = "1390";
    /**
     * Resolved once when the class loads, so these paths follow whatever external storage
     * directory was reported at that moment.
     */
    public static final File storageDir = new File(Environment.getExternalStorageDirectory(), "yunpan");
    public static final File logDir = new File(storageDir, ".log");
    public static final File logcatFile = new File(logDir, "logcat.txt");
    public static final File crashFile = new File(logDir, "crash.txt");
    public static final int KB = 1024;
    /**
     * MB is 1,048,576 and HALF_MB is 524,288; FOUR_HOURS_MS is 4 × 60 × 60 × 1000.
     */
    public static final int MB = KB * KB;
    public static final int HALF_MB = MB / 2;
    public static final int FOUR_HOURS_MS = 14400000;
    /**
     * Computed once at class load by ViewUtils.scaleSize from the base pairs 140, 140 and 640,
     * 960.
     */
    public static final int[] SMALL_SIZE = ViewUtils.scaleSize(new int[]{140, 140});
    public static final int[] LARGE_SIZE = ViewUtils.scaleSize(new int[]{640, 960});
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0.0f;
    public static int screenDensityDpi = 0;

    /**
     * channelId, versionName and deviceId must be loaded before buildQueryParams reads them, so
     * the two URLs are built after them; entryPoint is not set here, so the query uses whatever
     * value it holds, "home" by default.
     */
    public static final void init(Context context) {
        Resources resources = context.getResources();
        appName = resources.getString(R.string.main_yunpan);
        homeGroupName = resources.getString(R.string.group_home);
        recentUploadTitle = resources.getString(R.string.recent_upload_title);
        deviceKey = ViewUtils.getDeviceKey(context);
        deviceId = DeviceInfo.getDeviceId2(context);
        deviceMac = DeviceInfo.getDeviceModel();
        sourceType = AppInfoUtils.getSourceType(context);
        versionName = AppInfoUtils.getVersionName(context);
        channelId = AppInfoUtils.getChannelId(context);
        channel = AppInfoUtils.getChannel(context);
        manualUpdateUrl = "http://" + System.getProperty("yunpan.server", "updates.example") + "/manual_update_check_new.html" + buildQueryParams();
        feichuanUpdateUrlFull = feichuanUpdateUrl + buildQueryParams();
        secretKey = AppInfoUtils.getSecretKey(context);
        loadDisplayMetrics(context);
    }

    // Encrypts the value with the secret key, passing its last 16 characters as the third argument
    public static String signUrl(String str) {
        // str must be at least 16 characters, or substring throws StringIndexOutOfBoundsException;
        // secretKey is null until init runs.
        return Encryptor.encode(Encryptor.encrypt(secretKey, str, str.substring(str.length() - 16, str.length())).getBytes());
    }

    public static final String buildQueryParams() {
        // Only the model goes through ViewUtils.encode; the other values are inserted as they are,
        // and unset ones print as "null". Example: channelId 5, version 3.0, deviceId abc and SDK
        // 19 give ?a=5&b=1390&c=home&ver=3.0&devid=abc&sdk=19&model=…
        return "?a=" + channelId + "&b=" + PRODUCT_ID + "&c=" + entryPoint + "&ver=" + versionName + "&devid=" + deviceId + "&sdk=" + Build.VERSION.SDK_INT + "&model=" + ViewUtils.encode(Build.MODEL, AppPaths.charset);
    }

    public static final void loadDisplayMetrics(Context context) {
        // Fills the screen fields with pixel sizes and density; they stay 0 until this runs.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        screenDensityDpi = displayMetrics.densityDpi;
    }
}
