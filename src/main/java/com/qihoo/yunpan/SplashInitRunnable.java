/*
 * Flushes the user configuration through FlushConfigUtil when run.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.util.FlushConfigUtil;

final class SplashInitRunnable implements Runnable {
    final SplashyActivity activity;

    SplashInitRunnable(SplashyActivity splashyActivity) {
        this.activity = splashyActivity;
    }

    @Override
    public final void run() {
        FlushConfigUtil.flushUserConfig();
    }
}
