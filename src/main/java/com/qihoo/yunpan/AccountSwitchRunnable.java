/*
 * Tears down the signed-in session on whatever thread runs it: uploads stop, transfers are
 * cancelled, both database helper singletons are released and notifications are cleared, and only
 * then is the account passed to AccountOps.removeAccount.
 */
package com.qihoo.yunpan;

import android.content.Context;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo360.accounts.AccountOps;
import com.qihoo360.accounts.QihooAccount;

final class AccountSwitchRunnable implements Runnable {
    final YunpanApp app;
    private final Context context;
    private final QihooAccount account;

    AccountSwitchRunnable(YunpanApp yunpanApp, Context context, QihooAccount qihooAccount) {
        this.app = yunpanApp;
        this.context = context;
        this.account = qihooAccount;
    }

    @Override
    public final void run() {
        this.app.stopUploads();
        this.app.cancelTransfers();
        CloudDbHelper.releaseInstance();
        GroupDbHelper.releaseInstance();
        YunpanApp.cancelNotifications(this.context);
        // An exception from the account call is only logged, so run returns normally and the
        // teardown done before it stays done.
        try {
            AccountOps.removeAccount(this.context, AppConfig.MPC_CLOUD_TRIAL_KEY, AppConfig.DES_KEY, AppConfig.SIGN_KEY_PART, this.account);
        } catch (Exception e) {
            FileLogger.logThrowable(e);
        }
    }
}
