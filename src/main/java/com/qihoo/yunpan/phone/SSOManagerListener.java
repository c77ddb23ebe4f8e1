/*
 * Listener for SSOManager's main client. Connect, disconnect and error events are only logged
 * under the "SSOManager" tag, with the error code for failures; it changes no state and never
 * reconnects.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;

class SSOManagerListener implements com.qihoo360.accounts.AccountCallback {
    final SSOManager manager;
    
    SSOManagerListener(SSOManager ssomanager) {
        manager = ssomanager;
    }

    @Override
    public void onAmConnected() {
        Logger.debug("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void onAmDisconnect() {
        Logger.debug("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void onAmFailed(int i) {
        Logger.debug("SSOManager", (new StringBuilder()).append("onServiceError: ").append(i).toString());
    }

}
