package com.qihoo.yunpan;

import android.graphics.Rect;

import com.qihoo.yunpan.config.AppConfig;

/**
 * Moves the splash on to its next screen (0: main, 1: accounts login), then records the top edge
 * of the window's visible frame as the status bar height.
 */
final class SplashLayoutRunnable implements Runnable {
    final SplashyActivity activity;
    private final int offset;

    SplashLayoutRunnable(SplashyActivity splashyActivity, int i) {
        this.activity = splashyActivity;
        this.offset = i;
    }

    @Override
    public final void run() {
        this.activity.navigateNext(this.offset);
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        AppConfig.statusBarHeight = rect.top;
    }
}
