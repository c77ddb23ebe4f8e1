package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;

/**
 * Small helpers of the screens: visibility, toasts, bars sliding in and out, the SIM card.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** Sets the visibility of a view that may be null, only when it differs. */
    public static void setVisibilityIfChanged(View view, int visibility) {
        ViewUtils.setVisibility(view, visibility);
    }

    public static void setVisibilityForAll(int visibility, View[] views) {
        ViewUtils.setVisibilities(visibility, views);
    }

    public static void showToast(Context context, String text) {
        ViewUtils.showToast(context, text);
    }

    public static void showToastResId(Context context, int resId) {
        ViewUtils.showToast(context, resId);
    }

    /** Slides a bar up out of view and hides it. */
    public static void slideOutToTop(View view, Animation.AnimationListener listener) {
        ViewUtils.hideTopBar(view, listener);
    }

    /** Slides a bar down into view. */
    public static void slideInFromTop(View view, Animation.AnimationListener listener) {
        ViewUtils.showTopBar(view, listener);
    }

    /** True when the phone has a SIM card ready to send messages. */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The phone and its system, as the feedback sends them: maker, model, Android version. */
    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ")";
    }
}
