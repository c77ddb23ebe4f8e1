/*
 * Has the application reload its settings when run.
 */
package com.qihoo.yunpan;

final class SettingLoadRunnable implements Runnable {
    final SettingActivity activity;

    SettingLoadRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.app.loadSettings();
    }
}
