package com.qihoo.yunpan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.qihoo.yunpan.YunpanApp;

import java.security.MessageDigest;

/**
 * Toasts, the soft keyboard, storage and display lookups of the older screens; where SystemUtils
 * or NetworkUtil already does the work it is handed on to them.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        SystemUtils.showToastRes(context, resId);
    }

    public static void show(Context context, String text) {
        SystemUtils.showToastText(context, text);
    }

    public static void showToast(Context context, int resId) {
        SystemUtils.showToastRes(context, resId);
    }

    public static void showToast(Context context, String text) {
        SystemUtils.showToastText(context, text);
    }

    public static void showText(Context context, String text) {
        SystemUtils.showToastText(context, text);
    }

    public static void showStorageError(Context context) {
        SystemUtils.showNoSdcardToast(context);
    }

    public static void hideKeyboard(IBinder token) {
        SystemUtils.hideKeyboard(token);
    }

    public static void hideSoftInput(IBinder token) {
        SystemUtils.hideKeyboard(token);
    }

    public static boolean isSdCardMounted() {
        return SystemUtils.isSdCardMounted();
    }

    public static boolean isSdcardMounted() {
        return SystemUtils.isSdCardMounted();
    }

    public static boolean isSdcardAvailable() {
        return SystemUtils.isSdCardMounted();
    }

    public static boolean hasSdCard() {
        return SystemUtils.isSdCardMounted();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static boolean isOffline() {
        return !NetworkUtil.isNetworkAvailable();
    }

    /** The external storage root, ending with "/". */
    public static String getExternalStoragePath() {
        return SystemUtils.getExternalStoragePath();
    }

    public static String getExternalStorageDir() {
        return SystemUtils.getExternalStoragePath();
    }

    public static String getSdcardPath() {
        return SystemUtils.getExternalStoragePath();
    }

    public static String getRootPath() {
        return SystemUtils.getExternalStoragePath();
    }

    public static String getRootDir() {
        return SystemUtils.getExternalStoragePath();
    }

    public static String getScanDir() {
        return SystemUtils.getExternalStoragePath();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static DisplayMetrics getDisplayInfo() {
        return YunpanApp.getAppContext().getResources().getDisplayMetrics();
    }

    /** Hex SHA-1 of each certificate the package is signed with; null when it is not installed. */
    public static String[] getSignatures(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures == null ? new Signature[0] : info.signatures;
            String[] result = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[i].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                result[i] = sb.toString();
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
