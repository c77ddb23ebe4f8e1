/*
 * Runnable that reads the current account list from the activity's account manager, using null
 * when no manager is set, and hands the list to the activity for display.
 */
package com.qihoo360.accounts.core.a;

import com.qihoo360.accounts.QihooAccount;

/**
 * 获取账号填充ui
 */
final class AccountLoadTask implements Runnable {
	final SelectAccountActivity activity;
	
	AccountLoadTask(SelectAccountActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public final void run() {
        QihooAccount[] accounts = activity.accountManager != null
                ? activity.accountManager.getAccounts() : null;
        SelectAccountActivity.showAccounts(activity, accounts);
    }
}
