package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.dalbemex.nearfield.ShareManager;
import com.dalbemex.nearfield.util.GlobalData;
import com.dalbemex.wifi.util.WifiUtil;
import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.service.ShareService;

/** Start-up of the nearby-sharing part, and the background service's upkeep. */
public final class AppHelper {
    private static final String KEY_SHAKE_COUNT = "shake_count";
    private static boolean initialized;
    private static Boolean mobileDataBefore;

    private AppHelper() {
    }

    /** Tells the engine who this app is and gives it its Context. */
    public static void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            GlobalData.setAppInfo(context.getPackageName(), context.getString(R.string.qihoo_fc_app_name),
                    AppUtils.getVersionName(context));
        }
        ShareManager.getInstance().init(context);
    }

    public static void init(Context context) {
        initialize(context);
    }

    /** Starts the background service while shake-to-receive or the status-bar entry is on, stops it otherwise. */
    public static void checkEnvironment(Context context) {
        Intent service = new Intent(context, ShareService.class);
        if (AppPreferences.isShakeOpen(context) || AppPreferences.isStatusBarOpen(context)) {
            context.startService(service);
        } else {
            context.stopService(service);
        }
    }

    /** With the "close 3G" setting on, mobile data goes off while this phone shares over Wi-Fi. */
    public static void initNetwork(Context context) {
        if (AppPreferences.isClose3gEnabled(context) && WifiUtil.isMobileDataEnabled(context)) {
            mobileDataBefore = Boolean.TRUE;
            WifiUtil.setMobileDataEnabled(context, false);
        }
    }

    /** Gives mobile data back if initNetwork took it. */
    public static void restoreNetwork(Context context) {
        if (mobileDataBefore != null) {
            WifiUtil.setMobileDataEnabled(context, mobileDataBefore);
            mobileDataBefore = null;
        }
    }

    public static void recordShake(Context context) {
        int count = AppPreferences.getPreferences(context).getInt(KEY_SHAKE_COUNT, 0);
        AppPreferences.getPreferences(context).edit().putInt(KEY_SHAKE_COUNT, count + 1).apply();
    }

    /** A short buzz that tells the user the shake was taken. */
    public static void notifyShake(Context context) {
        if (AppPreferences.isSoundTipOpen(context)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
    }
}
