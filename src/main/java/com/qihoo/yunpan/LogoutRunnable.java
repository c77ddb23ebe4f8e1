/*
 * Stops uploads and cancels transfers, passes the account to AccountOps.addAccount, then releases
 * both database helper singletons and clears notifications.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo360.accounts.AccountOps;
import com.qihoo360.accounts.QihooAccount;

final class LogoutRunnable implements Runnable {
    final YunpanApp app;
    private final QihooAccount account;

    LogoutRunnable(YunpanApp yunpanApp, QihooAccount qihooAccount) {
        app = yunpanApp;
        account = qihooAccount;
    }

    @Override
    public final void run() {
        app.stopUploads();
        app.cancelTransfers();
        // Not wrapped in a try: an exception here ends run before the database helpers are
        // released and notifications cleared.
        AccountOps.addAccount(app.getApplicationContext(), AppConfig.MPC_CLOUD_TRIAL_KEY, AppConfig.DES_KEY, AppConfig.SIGN_KEY_PART, account);
        CloudDbHelper.releaseInstance();
        GroupDbHelper.releaseInstance();
        YunpanApp.cancelNotifications(app.getApplicationContext());
    }
}
