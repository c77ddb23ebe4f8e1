/*
 * Callback for the extra account-service client that SSOManager.bindUser creates. Once that client
 * connects, it builds a QihooAccount from the stored User and asks detachClient to remove it.
 * Failure and disconnect events are only logged under the "w.w" tag.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.QihooAccount;

class DetachAccountListener implements com.qihoo360.accounts.AccountCallback {

    final SSOManager manager;
    final User user;

    DetachAccountListener(SSOManager ssomanager, User user1) {
        manager = ssomanager;
        user = user1;
    }

    @Override
    public void onAmFailed(int i) {
        Logger.debug("w.w", (new StringBuilder()).append("onServiceError=").append(i).toString());
    }

    @Override
    public void onAmDisconnect() {
        Logger.debug("w.w", "onServiceDisconnected");
    }

    @Override
    public void onAmConnected() {
        Logger.debug("w.w", "onServiceConnected");
        try {
            // When the manager holds no detachClient, for example because bindUser has not
            // assigned one, no removal is attempted.
            if (manager.detachClient != null) {
                // Uses the same name, qid and cookie fields that attachAccount passes to
                // addAccount, but with no extra-data bundle.
                QihooAccount account = new QihooAccount(user.userName, user.userCenterUser.qid, user.userCenterUser.qCookie, user.userCenterUser.tCookie, false, null);
                StringBuilder s = new StringBuilder("detachAccount=");
                boolean result = manager.detachClient.removeAccount(account);
                Logger.debug("w.w", s.append(result).toString());
            }
        } catch (Exception exception) {
            // Failures are printed only. The result of removeAccount is logged as detachAccount.
            exception.printStackTrace();
        }
    }

}
