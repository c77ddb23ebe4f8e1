/*
 * Base for the backup logic classes. It holds the app and hands runnables to its background
 * runner, dropping them when app is null.
 */
package com.qihoo.yunpan.autobackup;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;

public class BaseLogic {
    YunpanApp app;

    public BaseLogic(YunpanApp app) {
        this.app = app;
    }

    private static boolean isAutoBackupEnabled() {
        return AppConfig.autoBackupEnabled;
    }

    protected final void post(Runnable r) {
        if (app != null)
            YunpanApp.runInBackground(r);
    }
}
