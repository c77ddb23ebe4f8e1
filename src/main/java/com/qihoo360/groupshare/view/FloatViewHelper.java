package com.qihoo360.groupshare.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qihoo.yunpan.R;

/**
 * Floating windows over other apps (the service's tips and circle list), round avatars, and the
 * check mark laid over a history thumbnail.
 */
public final class FloatViewHelper {
    private FloatViewHelper() {
    }

    public static void addView(View view, Context context, int x, int y) {
        addView(view, context, x, y, false);
    }

    /** Puts the view in a window of its own at (x, y); fullScreen covers the screen instead. */
    public static void addView(View view, Context context, int x, int y, boolean fullScreen) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = x;
        lp.y = y;
        try {
            windowManager(context).addView(view, lp);
        } catch (RuntimeException e) {
            // no overlay permission: the tip is not shown
        }
    }

    public static void removeView(View view, Context context) {
        try {
            windowManager(context).removeView(view);
        } catch (RuntimeException e) {
            // not shown
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** Clips the avatar to a circle. */
    public static void decorate(ImageView view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setOval(0, 0, v.getWidth(), v.getHeight());
            }
        });
        view.setClipToOutline(true);
    }

    public static void updateImageView(ImageView view) {
        decorate(view);
        view.invalidate();
    }

    public static void showChecked(ImageView view) {
        view.setForeground(view.getContext().getDrawable(R.drawable.qihoo_fc_check_on));
    }

    public static void showUnchecked(ImageView view) {
        view.setForeground(view.getContext().getDrawable(R.drawable.qihoo_fc_check_off));
    }

    public static void clearCheckMark(ImageView view) {
        view.setForeground(null);
    }
}
