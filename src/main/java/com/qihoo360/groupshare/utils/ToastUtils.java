/*
 * Shows Android toasts from resource ids or text, and one variant with an icon beside the text.
 * The extra method names for resource toasts all end in one of the first two show methods.
 */
package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/** Toasts of the nearby-sharing screens. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        // The string is resolved first, so this ends in the text variant with LENGTH_SHORT.
        show(context, context.getString(resId));
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A toast with an icon (a peer's avatar) before the text. */
    public static void show(Context context, Drawable icon, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // The custom TextView replaces the toast's standard look, so the text is set on it again.
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(text);
        view.setCompoundDrawablePadding(8);
        if (icon != null) {
            // setCompoundDrawables draws a drawable at its bounds, which must be set first; 48x48
            // here is in pixels, not dp.
            icon.setBounds(0, 0, 48, 48);
            view.setCompoundDrawables(icon, null, null, null);
        }
        toast.setView(view);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
